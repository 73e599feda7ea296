/*
 * Builds the FormatSettings a sensor needs from a format length in micrometres and the print
 * unit's cylinder data. The second value is impressionPerCylinderFixColor when the print unit has
 * its impressions ratio enabled, and 1 otherwise. The third value is the cylinder's number of
 * impressions multiplied by its number of knives.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;

class FormatSettingsFactory {

    /**
     *
     * @param formatMicrometer format in micrometer.
     * @param printUnitFacade print unit facade
     * @param impressionPerCylinderFixColor used when the impressions ratio is enabled.
     * @return formatSettings
     */
    static FormatSettings createFormatSettings(final int formatMicrometer, final IPrintUnitFacade printUnitFacade, final int impressionPerCylinderFixColor) {
        // For example, with the ratio enabled, impressionPerCylinderFixColor 2, 4 impressions and
        // 3 knives, the settings get 2 and 12; with the ratio disabled they get 1 and 12.
        final FormatSettings formatSettings =
                new FormatSettings(
                        formatMicrometer,
                        printUnitFacade.isImpressionsRatioEnabled() ? impressionPerCylinderFixColor : 1,
                        printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().readAdmitNullValue()
                                * printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfKnivesItem().getValueListenable().readAdmitNullValue());
        return formatSettings;
    }
}
