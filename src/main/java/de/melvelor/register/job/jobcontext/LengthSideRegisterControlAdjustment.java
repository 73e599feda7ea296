/*
 * Adjusts length-side register control from a configuration with an optional force flag, reporting
 * success; two named strategies: lenient or forced.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;

public interface LengthSideRegisterControlAdjustment {

    boolean adjustLengthSideRegisterControl(RegisterControlConfiguration registerControlConfig, boolean forceAdjustment);

    enum AdjustmentStrategy {
        ADJUST_LENIENT,
        FORCE_ADJUSTMENT
    }
}
