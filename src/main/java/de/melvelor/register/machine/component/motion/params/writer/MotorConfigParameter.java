/*
 * Immutable input for MotorConfig: five switch and direction flags plus an integer reference
 * direction code. All are fixed at construction and only read back through getters.
 */
package de.melvelor.register.machine.component.motion.params.writer;

public class MotorConfigParameter {
    private final boolean invertMotorDirection;
    private final boolean limitSwitchesEnable;
    private final boolean limitSwitchesLevel;
    private final boolean referenceSwitchEnable;
    private final boolean referenceSwitchLevel;
    /**
     * Raw direction code; only 0 and 1 are accepted later by MotorConfig, and nothing here checks
     * it, so a bad value surfaces only when the writer runs.
     */
    private final int referenceDirection;

    /**
     * The five booleans are positional and of the same type, so swapped arguments compile without
     * complaint.
     */
    public MotorConfigParameter(final boolean invertMotorDirection, final boolean limitSwitchesEnable, final boolean limitSwitchesLevel,
        final boolean referenceSwitchEnable, final boolean referenceSwitchLevel, final int referenceDirection) {
        this.invertMotorDirection = invertMotorDirection;
        this.limitSwitchesEnable = limitSwitchesEnable;
        this.limitSwitchesLevel = limitSwitchesLevel;
        this.referenceSwitchEnable = referenceSwitchEnable;
        this.referenceSwitchLevel = referenceSwitchLevel;
        this.referenceDirection = referenceDirection;
    }

    public boolean isInvertMotorDirection() {
        return this.invertMotorDirection;
    }

    public boolean isLimitSwitchesEnable() {
        return this.limitSwitchesEnable;
    }

    public boolean isLimitSwitchesLevel() {
        return this.limitSwitchesLevel;
    }

    public boolean isReferenceSwitchEnable() {
        return this.referenceSwitchEnable;
    }

    public boolean isReferenceSwitchLevel() {
        return this.referenceSwitchLevel;
    }

    public int getReferenceDirection() {
        return this.referenceDirection;
    }
}
