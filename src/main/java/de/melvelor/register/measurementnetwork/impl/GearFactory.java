/*
 * Computes a gear ratio for a sensor as gearValueMotor times a format factor over
 * gearValueCylinder times path per revolution. It reduces the fraction by its gcd and then halves
 * both parts until each fits in 16 bits unsigned.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.commons.mathutils.MathUtils;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import org.apache.log4j.Logger;

class GearFactory {
	
	private static final Logger log = Logger.getLogger(GearFactory.class);
	/**
	 * Upper bound that both numerator and denominator must respect before the Gear is built.
	 */
	private static final int UINT16_MAX = 0xFFFF;
	
	/**
	 * @param formatMicrometer the format in micrometer.
	 */
	static Gear createGear(SensorConfiguration sensorConfiguration, int formatMicrometer,
			IPrintUnitFacade printUnitFacade, int impressionPerCylinderFixColor,
			IncrementalEncoderConfiguration.Clock encoderClock) {
		int gearValueMotor = sensorConfiguration.getGearRatio().getGearValueMotor();
		int gearValueCylinder = sensorConfiguration.getGearRatio().getGearValueCylinder();
		
		final int pathPerRevolution;
		final int numeratorFactor;
		
		// Only a path-referred clock brings format and path into the ratio; any other clock sets
		// both factors to 1, leaving gearValueMotor / gearValueCylinder.
		if(encoderClock instanceof IncrementalEncoderConfiguration.PathReferred) {
			IncrementalEncoderConfiguration.PathReferred pathReferred = (IncrementalEncoderConfiguration.PathReferred)encoderClock;
			pathPerRevolution = pathReferred.getPathPerRevolutionMicrometer();
			
			if(printUnitFacade.isImpressionsRatioEnabled()) {
				//scale the format by the ratio of this unit's impressions to those of the fix colour unit
				double cylinderToFormatRatio = (double) printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().readAdmitNullValue() * printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfKnivesItem().getValueListenable().readAdmitNullValue() 
					/ (double)impressionPerCylinderFixColor;
				// Example: a 400000 µm format, a unit with impressions times knives of 2 and a fix
				// colour value of 4 give a ratio of 0.5 and a factor of 200000; the int cast drops
				// any fractional part.
				numeratorFactor = (int)(formatMicrometer * cylinderToFormatRatio);
			} else {
				numeratorFactor = formatMicrometer;
			}
		} else {
			//pathPerRevolution will be ignored in formula
			pathPerRevolution = 1;
			numeratorFactor = 1;
		}
		
		// Products are formed in long so that large gear values times micrometer formats cannot
		// overflow int.
		long numerator = (long) gearValueMotor * numeratorFactor;
		long denominator = (long) gearValueCylinder * pathPerRevolution;
		
		
		// now calculate gear:
		// gear = gearValueMotor * format / (gearValueCylinder * pathPerRevolution)
		
		// normalize
		log.debug("numerator / denominator (before gcd): " + numerator + " / " + denominator);

		// Example: motor 3, factor 400000, cylinder 2 and path 200000 give 1200000 / 400000; the
		// gcd of 400000 reduces this to 3 / 1.
		long gcd = MathUtils.gcd(numerator, denominator);
		
		numerator = numerator / gcd;
		denominator = denominator / gcd;
		
		log.debug("numerator / denominator (after gcd): " + numerator + " / " + denominator);
		
		// reduce to uint values (in case they are to big)
		while (numerator > UINT16_MAX || denominator > UINT16_MAX) {
			numerator = numerator >> 1;
			denominator = denominator >> 1;
		}

		log.debug("numerator / denominator (after bit shifting): " + numerator + " / " + denominator);

		return new Gear((int) numerator, (int) denominator);
	}
}
