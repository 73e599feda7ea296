/*
 * Converts a format count into whole meters with a factor fixed at construction, and keeps the
 * most recent result for getMeter.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.machine.api.FormatSizeCustomUnits;

public class MeterBuilder {
	private final double customUnitsMeterFactor;
	private Meter currentMeter;
	
	public MeterBuilder(double jobCustomUnitsFormatSize, FormatSizeCustomUnits formatSizeCustomUnits) {
		// Example: a factor of 2 and a job format size of 1000 give 1000 / 2000 = 0.5 meters per
		// format.
		final double machineCustomUnitsMeterFactor = formatSizeCustomUnits.getMmFactor() * 1000.;
		customUnitsMeterFactor = jobCustomUnitsFormatSize / machineCustomUnitsMeterFactor;
	}

	Meter build(Formats formats) {
		// With a factor of 0.5, 5 formats give 2.5, which Math.round turns into 3. getMeter
		// returns null until build has run.
		final float meters = (float)(formats.getCoordinateValue() * customUnitsMeterFactor);
		currentMeter = new Meter(Math.round(meters));
		return currentMeter;
	}

	Meter getMeter() {
		return currentMeter;
	}
}
