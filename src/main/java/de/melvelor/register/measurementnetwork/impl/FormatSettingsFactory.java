/*
 * Builds FormatSettings for one print unit from three inputs. These are the format in micrometers,
 * the fix colour impressions when the unit's impressions ratio is enabled (otherwise 1), and the
 * product of the unit's cylinder impressions and knives.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

class FormatSettingsFactory {

	/**
	 * @param formatMicrometer the format in micrometer.
	 */
	static FormatSettings createFormatSettings(int formatMicrometer, IPrintUnitFacade printUnitFacade, int impressionPerCylinderFixColor) {
		// Third argument example: a cylinder with 2 impressions and 3 knives gives 6.
		FormatSettings formatSettings = new FormatSettings(
				formatMicrometer,
				printUnitFacade.isImpressionsRatioEnabled() ? impressionPerCylinderFixColor : 1,
				printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().readAdmitNullValue() * printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfKnivesItem().getValueListenable().readAdmitNullValue());
		
		return formatSettings;
	}
}
