/*
 * Holds a print unit's measurement settings as Tristateable items: the measuring method chosen
 * from MeasuringMethod values, plus two booleans for automatic measurement selection and automatic
 * gate tracking.
 */
package de.melvelor.register.presentation.model.api.job.printunit.measurement;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

public interface MeasurementViewEntity extends Entity {

    ItemOptionsTristateable<MeasuringMethod> getMeasurementMethodItem();

    ItemBooleanTristateable getAutomaticMeasurementSelectionItem();

    ItemBooleanTristateable getAutomaticGateTrackingItem();

}
