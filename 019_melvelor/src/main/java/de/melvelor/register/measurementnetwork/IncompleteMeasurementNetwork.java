package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.Collection;

/**
 * @see #getActiveSensorsWithoutIncrementalEncoder()
 */
public interface IncompleteMeasurementNetwork extends MeasurementNetwork {

	/**
	 * A sensor could be active without specifying the appropriate assignment from an incremental encoder.
	 * 
	 * @return the sensor that lack specification of an incremental encoder assignment but still have control units assigned to them, empty
	 *         collection if all active sensors have been provided an appropriate incremental encoder assignment specification
	 */
	public Collection<SensorDelegate> getActiveSensorsWithoutIncrementalEncoder();

	/**
	 * A control unit could be active without specifying the appropriate data supply from sensors.
	 * 
	 * @return the control units that lack appropriate specification from one or more sensors that are required to provide this unit with
	 *         correct measurands, empty collection if all control units have been assigned the appropriate data supply specification
	 */
	public Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor();
}
