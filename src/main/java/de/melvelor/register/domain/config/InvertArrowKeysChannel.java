/*
 * Holds, for one channel, whether the motor arrow keys and the set-value arrow keys are inverted.
 * It is immutable once constructed.
 */
package de.melvelor.register.domain.config;

public class InvertArrowKeysChannel {

    private final boolean invertMotorArrowKeys;
    private final boolean invertSetValueArrowKeys;

    InvertArrowKeysChannel(final boolean invertMotorArrowKeys, final boolean invertSetValueArrowKeys) {
        this.invertMotorArrowKeys = invertMotorArrowKeys;
        this.invertSetValueArrowKeys = invertSetValueArrowKeys;
    }

    public boolean isInvertMotorArrowKeys() {
        return invertMotorArrowKeys;
    }

    public boolean isInvertSetValueArrowKeys() {
        return invertSetValueArrowKeys;
    }

    /**
     * For example, motor inverted and set value not gives "invertMotorArrowKeys true,
     * invertSetValueArrowKeys false".
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("invertMotorArrowKeys ").append(invertMotorArrowKeys).append(", ")
                .append("invertSetValueArrowKeys ").append(invertSetValueArrowKeys)
                .toString();
    }
}
