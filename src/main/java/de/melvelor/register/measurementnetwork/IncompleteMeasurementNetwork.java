package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Collection;

/**
 * Lists what keeps a network from being complete: sensors without an encoder and units without a
 * measuring sensor.
 */
public interface IncompleteMeasurementNetwork extends MeasurementNetwork {
	/**
	 * Retruns all active sensors which has no dedicated position encoder.
	 * 
	 * @return
	 */
	Collection<Sensor> getActiveSensorsWithoutIncrementalEncoder();
	
	/**
	 * Returns all units having no active sensor (a sensor which is not marked as supply only) which has the unit nominal in its dedicated controlled units
	 * 
	 * @return
	 */
	Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor();
}
