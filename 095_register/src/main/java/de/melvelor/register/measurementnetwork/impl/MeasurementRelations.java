package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Map;
import java.util.Set;

/**
 * Two views of which sensor measures which controlled unit. The first map keeps unmeasured units,
 * and the second lists only sensors required for controlling.
 */
public interface MeasurementRelations {

    /**
     * Get a map, that maps all controlled units to the sensor, that measures it, or <code>null</code>, if there's no sensor, that measures it.
     * 
     * @return the Map
     */
    Map<IPrintUnitFacade, Sensor> getControlledUnitMeasuredBySensorMap();

    /**
     * Returns a map, that maps each sensor that is required for controlling the press, to the collection of controlled units, that this sensor
     * measures.
     * 
     * @return the Map
     */
    Map<Sensor, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap();
}
