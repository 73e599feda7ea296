/*
 * Scale-down command. It is enabled while data is available and the current region is not at its
 * first scale, and execute lowers that region's scale.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.model.api.trend.commands.RegionScaleCommand;
import de.melvelor.register.presentation.model.api.trend.region.Region;

public class RegionScaleDecreaserCommand extends RegionScaleCommandCommon implements RegionScaleCommand {

	public RegionScaleDecreaserCommand(final Listenable<Region<?>> regionTypeListener, final Listenable<Boolean> dataAvailable) {
		super(regionTypeListener, dataAvailable);
	}

	@Override
	<UT> void actualizeEnabled(final boolean dataAvailable) {
		// Example: at the first scale, isFirstRegionScale returns true, so decreasing is false and
		// the command is disabled even when data is available.
		final boolean decreasingEnabled = !currentRegion.isFirstRegionScale();
		enabledManager.getChangeable().change(dataAvailable && decreasingEnabled);
	}

	@Override
	public void execute() {
		// Only the enabled flag is checked, not supported, and the failure is reported as
		// IllegalArgumentException.
		if (!enabledManager.getListenable().readAdmitNullValue()) {
			throw new IllegalArgumentException(RegionScaleDecreaserCommand.class.getSimpleName() + " disabled");
		}
		// Enabled is not updated here; the base class recomputes it when the region's scale
		// listenable reports the change.
		currentRegion.setRegionScaleLower();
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
