/*
 * Read view of the measurement relations: the sensor measuring each controlled unit, and the
 * controlled units each active sensor measures.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.Map;
import java.util.Set;

public interface MeasurementRelations {

	Map<IPrintUnitFacade, SensorDelegate> getControlledUnitMeasuredBySensorMap();

	Map<SensorDelegate, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap();
}
