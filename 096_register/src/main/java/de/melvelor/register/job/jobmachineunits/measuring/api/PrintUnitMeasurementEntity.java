/*
 * Declares the measurement settings entity of a print unit, which exposes a selectable measuring
 * method and an on/off item for automatic gate tracking.
 */
package de.melvelor.register.job.jobmachineunits.measuring.api;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.entity.Entity;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public interface PrintUnitMeasurementEntity extends Entity {

	ItemOptions<MeasuringMethod> getMeasurementMethodItem();
	ItemBoolean getAutomaticGateTrackingItem();
}
