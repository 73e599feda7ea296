/*
 * Holds the arrow-key inversion settings for the length channel and the side channel. Instances
 * are created through the package-private constructor and cannot change afterwards.
 */
package de.melvelor.register.domain.config;

public class InvertArrowKeys {

    private final InvertArrowKeysChannel lengthInvertArrowKeys;
    private final InvertArrowKeysChannel sideInvertArrowKeys;

    InvertArrowKeys(
            final InvertArrowKeysChannel lengthInvertArrowKeys,
            final InvertArrowKeysChannel sideInvertArrowKeys) {
        this.lengthInvertArrowKeys = lengthInvertArrowKeys;
        this.sideInvertArrowKeys = sideInvertArrowKeys;
    }

    public InvertArrowKeysChannel getLengthInvertArrowKeys() {
        return lengthInvertArrowKeys;
    }

    public InvertArrowKeysChannel getSideInvertArrowKeys() {
        return sideInvertArrowKeys;
    }

    /**
     * For example: InvertArrowKeys[length invertMotorArrowKeys true, invertSetValueArrowKeys
     * false], side[invertMotorArrowKeys false, invertSetValueArrowKeys false].
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(InvertArrowKeys.class.getSimpleName()).append("[")
                .append("length ").append(lengthInvertArrowKeys).append("], ")
                .append("side[").append(sideInvertArrowKeys).append("]")
                .toString();
    }
}
