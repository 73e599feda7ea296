package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.config.IConfigurationFacade;

public final class AmrSettingsFactory {

	public static AmrSettings createAmrSettings(
			final IConfigurationFacade aConfigurationFacade) {
		final double fstMarkPosToleranceXMm = 1.0;

		// The AMR configuration already carries block_tolerance_y scaled to mm; the pre and post
		// sizes are passed unscaled.
		return new AmrSettings(
				fstMarkPosToleranceXMm, 
				aConfigurationFacade.getAmrConfiguration().getBlockToleranceY(),
				aConfigurationFacade.getAmrConfiguration().getBlockPreSizeY(),
				aConfigurationFacade.getAmrConfiguration().getBlockPostSizeY());
	}

}
