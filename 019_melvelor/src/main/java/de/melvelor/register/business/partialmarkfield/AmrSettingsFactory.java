/*
 * Builds AmrSettings from integer AMR configuration entries. The block tolerance is read in
 * hundredths and stored as a fraction, so 25 becomes 0.25. The pre and post block sizes are passed
 * through unchanged.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.service.IConfigurationFacade;

public final class AmrSettingsFactory {
	public static AmrSettings createAmrSettings(IConfigurationFacade aConfigurationFacade) {
		AmrSettings amrSettings = new AmrSettings(1.0, aConfigurationFacade.getAmrConfiguration().get("block_tolerance_y").intValue() / 100.0, aConfigurationFacade.getAmrConfiguration().get("block_pre_size_y").intValue(),
				aConfigurationFacade.getAmrConfiguration().get("block_post_size_y").intValue());
		return amrSettings;
	}
}
