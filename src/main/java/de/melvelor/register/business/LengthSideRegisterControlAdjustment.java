package de.melvelor.register.business;

import de.melvelor.register.business.direction.RegisterControlConfigurationInter;

/**
 * An implementation returns false when it left the configuration unchanged, which in lenient mode
 * happens when the length side is already encoded there.
 */
public interface LengthSideRegisterControlAdjustment {

    public enum AdjustmentStrategy {
        /**
         * Adjust only if current form of register control supports it
         * (i.e., it does not encode the length side into register control parameters)
         */
        ADJUST_LENIENT,

        /**
         * Force adjustment in all cases
         */
        FORCE_ADJUSTMENT
    }

    /**
     * Adjust length side information in given RegisterControlConfiguration according
     * to this object's current state in PrinterUnit's Machine's global configuration
     *
     * @param registerControlConfiguration RegisterControlConfiguration to be adjusted
     * @param forceAdjustment Force adjustment in any case?
     *
     * @return true if adjustment actually happended, false if it did not, because returned value encodes
     *         length side information, and force was not set.
     */

    public boolean adjustLengthSideRegisterControl(
            RegisterControlConfigurationInter registerControlConfiguration, boolean forceAdjustment);
}
