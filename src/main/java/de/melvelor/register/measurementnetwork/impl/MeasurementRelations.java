/*
 * Exposes two views of the measurement relations: which sensor measures each controlled print
 * unit, and which units each active sensor controls.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Map;
import java.util.Set;

public interface MeasurementRelations {

    public abstract Map<IPrintUnitFacade, Sensor> getControlledUnitMeasuredBySensorMap();

    public abstract Map<Sensor, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap();

}
