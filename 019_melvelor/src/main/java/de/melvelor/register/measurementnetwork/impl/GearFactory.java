package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.commons.mathutils.MathUtils;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;

import org.apache.log4j.Logger;

class GearFactory {

	private static final Logger log = Logger.getLogger(GearFactory.class);
	/**
	 * Largest unsigned 16-bit value; both gear terms are reduced to at most this.
	 */
	private static final int UINT16_MAX = 65535;

	/**
	 * Calculates the gear as the reduced fraction (motor gear value * format) / (cylinder gear value * path per revolution),
	 * shifted into the UINT16 range. For clocks that are not path referred, format and path per revolution are 1.
	 * If the impressions ratio is enabled, the format is scaled by the ratio of the unit's impressions to the fix colour unit's.
	 * 
	 * @param sensorConfiguration provides the gear ratio
	 * @param encoderClock the clock of the encoder in use
	 */
	static Gear createGear (SensorConfiguration sensorConfiguration, int formatMicrometer, IPrintUnitFacade printUnitFacade, int impressionPerCylinderFixColor, IncrementalEncoderConfiguration.Clock encoderClock) {
			int n = sensorConfiguration.getGearRatio().getGearValueMotor();
			int m = sensorConfiguration.getGearRatio().getGearValueCylinder();

			int ppr = 1;
			int cc = 1;
			if (encoderClock instanceof IncrementalEncoderConfiguration.PathReferred) {
				ppr = ((IncrementalEncoderConfiguration.PathReferred)encoderClock).getPathPerRevolutionMicrometer();

				if (printUnitFacade.isImpressionsRatioEnabled()) {
					double cylinderToFormatRatio = (double)printUnitFacade.getImpressionsPerCylinder() * printUnitFacade.getKnivesPerCylinder() /
							impressionPerCylinderFixColor;
							
					// Example: format 400000, 2 impressions, 1 knife and 1 fix colour impression
					// give a ratio of 2.0 and cc 800000.
					cc = (int)(formatMicrometer * cylinderToFormatRatio);
				}
				else {
					cc = formatMicrometer;
				}
			}
			// Computed as long because the product can exceed int: 3000 * 800000 = 2400000000.
			long numerator = (long) n * cc;
			long denominator = (long) m * ppr;
			log.debug("numerator / denominator (before gcd): " + numerator + " / " + denominator);

			// Divide numerator and denominator by the greatest common divisor:
			long gcd = MathUtils.gcd(numerator, denominator);
			numerator /= gcd;
			denominator /= gcd;
			log.debug("numerator / denominator (after gcd): " + numerator + " / " + denominator);

			// Bit shift both values until they are in the valid UINT16 range.
			while (numerator > UINT16_MAX || denominator > UINT16_MAX) {
				numerator >>= 1;
				denominator >>= 1;
			}
			log.debug("numerator / denominator (after bit shifting): " + numerator + " / " + denominator);

			// Both terms are at most UINT16_MAX here, so the int cast keeps their values.
			Gear gear = new Gear((int)numerator, (int)denominator);
			return gear;
	}
}
