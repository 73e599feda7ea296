/*
 * Read access to a trend's temporal coordinates: a listenable ChronoUnit, a listenable list of
 * long values, and the current DurationTime.
 */
package de.melvelor.register.presentation.model.api.trend.coordinates;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.time.temporal.ChronoUnit;
import java.util.List;

public interface TemporalCoordinates {
	public Listenable<ChronoUnit> getTemporalUnitListenable();
	public Listenable<List<Long>>  getTemporalValuesListenable();
	public DurationTime getDurationTime();
}
