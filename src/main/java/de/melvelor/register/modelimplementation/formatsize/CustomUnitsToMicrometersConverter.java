/*
 * Computes micrometers as 1000 × customUnits × factor millimetres ÷ factor custom units in long
 * arithmetic, dividing last so truncation happens only once.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.register.model.elements.formatsize.ConversionFactor;

class CustomUnitsToMicrometersConverter {
	private static final long FACTOR_MILLIS_TO_MICROS = 1000l;

	static long convert(int customUnits, ConversionFactor conversionFactor) {
		long micrometers = (FACTOR_MILLIS_TO_MICROS * ((long)customUnits) *
				(long)conversionFactor.getMillimeters() / (long)conversionFactor.getCustomUnits());
		return micrometers;
	}
}
