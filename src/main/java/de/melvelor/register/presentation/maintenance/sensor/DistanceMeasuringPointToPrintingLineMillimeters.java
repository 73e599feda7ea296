/*
 * Range data for a distance in millimetres with a unit key. setRange replaces the constraint with
 * new bounds; for example, setRange(5, 40) installs a RangeConstraintImpl(5, 40).
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractRangeData;
import de.melvelor.uibuilder.datamodel.datasource.types.RangeConstraintImpl;

class DistanceMeasuringPointToPrintingLineMillimeters extends AbstractRangeData {

  DistanceMeasuringPointToPrintingLineMillimeters(
      final ID id, final int min, final int max, final String unitKey) {
    super(id, min, max, unitKey);
  }

  void setRange(final int min, final int max) {
    getConstraintChangeable().change(new RangeConstraintImpl(min, max));
  }
}
