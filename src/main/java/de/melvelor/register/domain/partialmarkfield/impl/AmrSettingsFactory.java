package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.config.IConfigurationFacade;

public final class AmrSettingsFactory {

	public static AmrSettings createAmrSettings(
			final IConfigurationFacade aConfigurationFacade) {
		final double fstMarkPosToleranceXMm = 1.0;

		// block_tolerance_y is divided by 100.0, so a stored 250 becomes 2.5. The pre and post
		// sizes are passed unscaled.
		return new AmrSettings(
				fstMarkPosToleranceXMm, 
				aConfigurationFacade.getAmrConfiguration().get("block_tolerance_y").intValue() / 100.0,
				aConfigurationFacade.getAmrConfiguration().get("block_pre_size_y").intValue(),
				aConfigurationFacade.getAmrConfiguration().get("block_post_size_y").intValue());
	}

}
