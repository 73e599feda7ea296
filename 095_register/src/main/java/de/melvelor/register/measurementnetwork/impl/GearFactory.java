/*
 * Works out the sensor's gear as an integer fraction, the motor gear value over the cylinder gear
 * value, scaled by format clocks per path revolution. That scaling is used only for a
 * path-referred encoder clock. Every other clock leaves the plain motor-to-cylinder ratio. The
 * fraction is reduced by its greatest common divisor. It is then halved until both parts fit into
 * an unsigned 16-bit range, so the ratio may lose some precision.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.commons.mathutils.MathUtils;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;

import org.apache.log4j.Logger;

class GearFactory {

    private final static Logger log = Logger.getLogger(GearFactory.class);
    /**
     * 32767 - (-32768) = 65535, the largest unsigned 16-bit value.
     */
    private static final int UINT16_MAX = Short.MAX_VALUE - Short.MIN_VALUE;

    /**
     * @param sensorConfiguration      for the sensor for which the gear should be calculated.
     * @param formatMicrometer         format in micrometer.
     * @param printUnitFacade          only used for path referred clocks
     * @param impressionPerCylinderFixColor used when the impressions ratio is enabled
     * @param encoderClock             clock
     * @return gear with integral numerator and denominator
     */
    static Gear createGear(final SensorConfiguration sensorConfiguration, final int formatMicrometer, final IPrintUnitFacade printUnitFacade,
                           final int impressionPerCylinderFixColor, final IncrementalEncoderConfiguration.Clock encoderClock) {
        final int motorGearValue = sensorConfiguration.getGearRatio().getGearValueMotor();
        final int cylinderGearValue = sensorConfiguration.getGearRatio().getGearValueCylinder();

        final int pathPerRevolution, formatClocks;
        // Only a path-referred clock brings path and format into the gear. Other clocks use 1 for
        // both, so they cancel out.
        if (encoderClock instanceof IncrementalEncoderConfiguration.PathReferred) {
            pathPerRevolution = ((IncrementalEncoderConfiguration.PathReferred) encoderClock).getPathPerRevolutionMicrometer();
            if (printUnitFacade.isImpressionsRatioEnabled()) {
                // The product is taken in double before the division, so a non-integral ratio
                // survives: 4 impressions * 2 knives / 4 gives 2.0, and a format of 500000 µm then
                // gives 1000000 clocks.
                final double cylinderToFormatRatio = (double) printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().readAdmitNullValue()
                        * printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfKnivesItem().getValueListenable().readAdmitNullValue() / impressionPerCylinderFixColor;
                // The cast truncates any fractional clocks toward zero.
                formatClocks = (int) (formatMicrometer * cylinderToFormatRatio);
            } else {
                formatClocks = formatMicrometer;
            }
        } else {
            pathPerRevolution = 1;
            formatClocks = 1;
        }

        // gearOut = (formatClocks/pathPerRevolution) * (motorGearValue / cylinderGearValue) //limit value to UINT16_MAX
        long numerator, denominator;
        // Multiplying in long keeps products such as 3 * 1000000 clear of int overflow before the
        // reduction.
        numerator = (long) motorGearValue * formatClocks;
        denominator = (long) cylinderGearValue * pathPerRevolution;
        log.debug("numerator / denominator (before gcd): " + numerator + " / " + denominator);

        {
            // Example: motor 3, cylinder 2, path 10000 µm, format 500000 µm without ratio gives
            // 1500000 / 20000, and the gcd of 20000 reduces this to 75 / 1.
            final long gcd = MathUtils.gcd(numerator, denominator);
            numerator /= gcd;
            denominator /= gcd;
        }
        log.debug("numerator / denominator (after gcd): " + numerator + " / " + denominator);
        // Each pass halves both parts, so their ratio stays roughly the same. For example, 300000
        // / 100001 becomes 150000 / 50000, then 75000 / 25000, then 37500 / 12500.
        while (numerator > UINT16_MAX || denominator > UINT16_MAX) {
            numerator >>= 1;
            denominator >>= 1;
        }
        log.debug("numerator / denominator (after bit shifting): " + numerator + " / " + denominator);

        // After the loop both parts are at most 65535, so the int casts keep their values.
        final Gear gear = new Gear((int) numerator, (int) denominator);
        return gear;
    }
}
