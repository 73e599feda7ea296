package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;

class FormatSettingsFactory {

	/**
	 * If the impressions ratio is enabled for the print unit, impressionPerCylinderFixColor is used, otherwise 1.
	 */
	static FormatSettings createFormatSettings (int formatMicrometer, IPrintUnitFacade printUnitFacade, int impressionPerCylinderFixColor) {

		// Example: 2 impressions and 3 knives per cylinder give 6 as the third value. With the
		// impressions ratio disabled, the second value is 1.
		FormatSettings formatSettings = new FormatSettings (formatMicrometer, //0: format in micrometers
				printUnitFacade.isImpressionsRatioEnabled() ? impressionPerCylinderFixColor : 1, //1: impressionPerCylinderFixColor if the impressions ratio is enabled, else 1
				printUnitFacade.getImpressionsPerCylinder() * printUnitFacade.getKnivesPerCylinder()); //2: impressionsPerCylinder * knivesPerCylinder
		return formatSettings;
	}
}
