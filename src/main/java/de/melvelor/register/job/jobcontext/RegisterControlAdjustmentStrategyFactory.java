/*
 * Builds one of two LengthSideRegisterControlAdjustment strategies. Each brings a register control
 * configuration's active flag to activateable && active. ADJUST_LENIENT does so only when the
 * automatic flag captured at creation is true, otherwise it never changes anything;
 * FORCE_ADJUSTMENT always does. Both return true only when they actually wrote a new value.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;

/**
 * A Factory to produce a LengthSideRegisterControlAdjustment instance.
 *
 */
class RegisterControlAdjustmentStrategyFactory {

   static LengthSideRegisterControlAdjustment createLengthSideRegisterControlAdjustment(
         LengthSideRegisterControlAdjustment.AdjustmentStrategy strategy,
         boolean isAdjustLengthSideControlAutomatically) throws Exception {

      LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment;

      // A null strategy makes this enum switch throw a NullPointerException before the default
      // branch is reached.
      switch (strategy) {
         case ADJUST_LENIENT:

            lengthSideRegisterControlAdjustment = new LengthSideRegisterControlAdjustment() {
               @Override
               public boolean adjustLengthSideRegisterControl(RegisterControlConfiguration registerControlConfiguration,
                     boolean active) {
                  boolean changed = false;
                  // Example: with the flag false, the configuration is left untouched and false is
                  // returned, even when active differs.
                  if (isAdjustLengthSideControlAutomatically) {
                     // Not activateable forces false. For example, activateable=false and
                     // active=true give false, so an active control is switched off and true is
                     // returned.
                     boolean changeableValue = registerControlConfiguration.isActivateable() && active;
                     if (registerControlConfiguration.isActive() != changeableValue) {
                        registerControlConfiguration.setActive(changeableValue);
                        changed = true;
                     }
                  }
                  return changed;
               }
            };
            break;
         case FORCE_ADJUSTMENT:

            lengthSideRegisterControlAdjustment = new LengthSideRegisterControlAdjustment() {
               @Override
               public boolean adjustLengthSideRegisterControl(RegisterControlConfiguration registerControlConfiguration,
                     boolean active) {
                  boolean changed = false;
                  boolean changeableValue = registerControlConfiguration.isActivateable() && active;
                  if (registerControlConfiguration.isActive() != changeableValue) {
                     registerControlConfiguration.setActive(changeableValue);
                     changed = true;
                  }
                  return changed;
               }
            };
            break;
         default:
            // Reached only by a strategy constant not handled above.
            throw new IllegalArgumentException("AdjustmentStrategy " + strategy + " is unknown.");

      }

      return lengthSideRegisterControlAdjustment;
   }

}
