/*
 * Scale-up command. It is enabled while data is available and the current region is not at its
 * last scale, and execute raises that region's scale.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.model.api.trend.commands.RegionScaleCommand;
import de.melvelor.register.presentation.model.api.trend.region.Region;

public class RegionScaleIncreaserCommand extends RegionScaleCommandCommon implements RegionScaleCommand {

	public RegionScaleIncreaserCommand(final Listenable<Region<?>> regionTypeListener, final Listenable<Boolean> dataAvailable) {
		super(regionTypeListener, dataAvailable);
	}

	@Override
	<UT> void actualizeEnabled(final boolean dataAvailable) {
		// Example: at the last scale, isLastRegionScale returns true, so increasing is false and
		// the command is disabled even when data is available.
		final boolean increasingEnabled = !currentRegion.isLastRegionScale();
		enabledManager.getChangeable().change(dataAvailable && increasingEnabled);
	}

	@Override
	public void execute() {
		// Only the enabled flag is checked, not supported, and the failure is reported as
		// IllegalArgumentException.
		if (!enabledManager.getListenable().readAdmitNullValue()) {
			throw new IllegalArgumentException(RegionScaleIncreaserCommand.class.getSimpleName() + " disabled");
		}
		// Enabled is not updated here; the base class recomputes it when the region's scale
		// listenable reports the change.
		currentRegion.setRegionScaleHigher();
	}

	@Override
	void startup() {
		super.startup();
	}

	@Override
	void shutdown() {
		super.shutdown();
	}
}
