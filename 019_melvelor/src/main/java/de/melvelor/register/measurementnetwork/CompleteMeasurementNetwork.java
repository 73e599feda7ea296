package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;
import de.melvelor.register.traversebar.Traversebar;

import java.util.Collection;

/**
 * A measurement network is defined as the complete configuration of how to measure and where to receive this information for all active
 * units.<br>
 * In practice, the configuration will not be fully and correctly provided by the user and requires conversion and complemetion before a
 * measurement can take place. This class provides access to complete and valid settings from inputs that are potentially partial and
 * invalid.
 */
public interface CompleteMeasurementNetwork extends MeasurementNetwork {

	/**
	 * @param machineComponent
	 *            the fully classified control unit to be reported for, either {@link IPrintUnitFacade#CONTROL_CONTROLCOLUMN},
	 *            {@link IPrintUnitFacade#CONTROL_CYLINDERBASED} or {@link IPrintUnitFacade#CONTROL_KNIFEBASED}
	 * @return the sensors supplying the information required for the given machine component (several machine components can be measured by
	 *         the same sensor(s), e.g., the head of the register and head of the cross cutter),<br>
	 *         never {@code null}
	 */
	public SupplyBySensorsPerMachineComponent getSupplyBySensorsPerMachineComponent(IPrintUnitFacade machineComponent);

	/**
	 * Returns all active sensors represented by {@code SensorDelegate} objects in this network configuration.
	 * 
	 * @return the collection of active sensors
	 */
	public Collection<SensorDelegate> getActiveSensors();

	/**
	 * Active sensors with control units assigned, i.e., sensors that are actually supposed to measure any position.
	 * 
	 * @return the collection of all sensors under measurement
	 */
	public Collection<SensorDelegate> getAllMeasuringSensors();

	/**
	 * @param sensor
	 *            an active sensor as returned by {@link #getActiveSensors()}
	 * @return the definition of how to derive the measurands for this sensor, never {@code null}
	 */
	public ParameterLookupForSensor getParameterLookupForSensor(SensorDelegate sensor);

	/**
	 * @param controlUnit
	 *            the fully classified control unit to be reported for, either {@link IPrintUnitFacade#CONTROL_CONTROLCOLUMN},
	 *            {@link IPrintUnitFacade#CONTROL_CYLINDERBASED} or {@link IPrintUnitFacade#CONTROL_KNIFEBASED}
	 * @return the definition of how to derive all required information for the given control unit,<br>
	 *         never {@code null}
	 */
	public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit);

	/**
	 * @param sensor
	 *            one of the {@linkplain #getActiveSensors() active sensors}
	 * @return the incremental encoder measurement unit or {@code null} if the supplied sensor cannot be found amongst the active sensors
	 */
	public IncrementalEncoderConfiguration getIncrementalEncoderThatProvidesPositionsToSensor(SensorDelegate sensor);

	/**
	 * @param sensor
	 *            at which the control units are mounted
	 * @return control units measured by the sensor, empty collection if there are no control units measured by the supplied sensor
	 */
	public Collection<IPrintUnitFacade> getControlledUnitsMeasuredBySensor(SensorDelegate sensor);

	/**
	 * @param printUnit
	 *            the unit to check for mounted traversebars
	 * @return the traversebar mounted at the supplied unit or {@code null} if there is no traversebar mounted at the supplied unit
	 */
	public Traversebar getTraversebarMountedAtUnit(IPrintUnitFacade printUnit);

	/**
	 * @param sensor
	 *            the sensor which's position information is to be derived from a traversebar
	 * @return the traversebar that controls the sensor's position or {@code null} if its position is supplied from a different source
	 */
	public Traversebar getTraversebarControllingSensorPosition(SensorDelegate sensor);

	/**
	 * @return whether this measurement network has any traversebar mounted
	 */
	public boolean hasAnyTraversebar();
}
