package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Map;
import java.util.Set;

/**
 * Read view of which sensor measures each controlled unit and which controlled units each active
 * sensor measures.
 */
public interface MeasurementRelations {

    public abstract Map<IPrintUnitFacade, SensorDelegate> getControlledUnitMeasuredBySensorMap();

    public abstract Map<SensorDelegate, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap();

}
