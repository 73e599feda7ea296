/*
 * Pairs a value unit of type U with a Listenable of CoordinateBoundsRecord in that same U, so the
 * bounds and the unit cannot disagree in type.
 */
package de.melvelor.register.presentation.model.api.trend.coordinates;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.loosecoupling.property.Listenable;

public interface Coordinates<U extends UnitId> {
	public U getValueUnit();
	public Listenable<CoordinateBoundsRecord<U>> getCoordinateBoundsRecordListenable();
}
