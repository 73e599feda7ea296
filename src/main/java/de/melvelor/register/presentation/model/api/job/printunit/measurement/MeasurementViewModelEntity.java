/*
 * Declares the measurement view model of a print unit: a tristateable option item for the
 * measuring method and a tristateable boolean item for automatic gate tracking.
 */
package de.melvelor.register.presentation.model.api.job.printunit.measurement;

import de.melvelor.register.business.common.item.api.entity.Entity;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

public interface MeasurementViewModelEntity extends Entity {

  ItemOptionsTristateable<MeasuringMethod> getMeasurementMethodItem();

  ItemBooleanTristateable getAutomaticGateTrackingItem();

}
