/*
 * Builds the length-side register control adjustment for a given strategy. Both variants set the
 * configuration's active flag to "activateable && active" and return whether the flag changed.
 * ADJUST_LENIENT does this only when automatic adjustment is enabled and otherwise returns false.
 * FORCE_ADJUSTMENT always does it.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.register.business.LengthSideRegisterControlAdjustment;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;

class RegisterControlAdjustmentStrategyFactory {

	static LengthSideRegisterControlAdjustment createLengthSideRegisterControlAdjustment(
			final LengthSideRegisterControlAdjustment.AdjustmentStrategy strategy,
			final boolean isAdjustLengthSideControlAutomatically) throws Exception {
		final LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment;
		// Any other constant reaches default and throws IllegalArgumentException. A null strategy
		// makes the switch itself throw NullPointerException.
		switch (strategy) {
		case ADJUST_LENIENT:
			lengthSideRegisterControlAdjustment = new LengthSideRegisterControlAdjustment() {
				@Override
				public boolean adjustLengthSideRegisterControl(
						final RegisterControlConfigurationInter registerControlConfiguration,
						final boolean active) {
					boolean changed = false;
					if (isAdjustLengthSideControlAutomatically) {

						// Example: activateable false and active true give false. If the
						// configuration is currently active, it is set inactive and true is
						// returned. Otherwise nothing changes and false is returned.
						final boolean changeableValue = registerControlConfiguration
								.isActivateable()
								&& active;
						if (registerControlConfiguration.isActive() != changeableValue) {
							registerControlConfiguration
									.setActive(changeableValue);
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
				public boolean adjustLengthSideRegisterControl(
						final RegisterControlConfigurationInter registerControlConfiguration,
						final boolean active) {
					boolean changed = false;
					final boolean changeableValue = registerControlConfiguration
							.isActivateable()
							&& active;
					if (registerControlConfiguration.isActive() != changeableValue) {
						registerControlConfiguration
								.setActive(changeableValue);
						changed = true;
					}
					return changed;
				}
			};
			break;

		default:
			throw new IllegalArgumentException("AdjustmentStrategy "
					+ strategy + " is unknown.");
		}
		return lengthSideRegisterControlAdjustment;
	}

}
