/*
 * Checks the sensor parameter sets of a complete measurement network for one particular kind of
 * invalidity, chosen at construction as causeToTestFor. doTest builds the network from the print
 * unit container, passes at once if it is incomplete, and otherwise asks the builder for each
 * sensor's parameter set using the model element access. The first sensor whose set is invalid for
 * exactly that cause fails the test. The failure names the sensor, the controlled print units it
 * measures and the cause.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedDueToInvalidSensorParameterSet;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSet;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SensorParameterSet;
import de.melvelor.register.measurementnetwork.SensorsWithParameterSets;

import java.util.Collection;

class EachActiveSensorHasValidParameterSet
	extends
		AbstractJobValidationTest
{
	/**
	 * Invalid parameter sets with any other cause are ignored by this instance.
	 */
	private final InvalidSensorParameterSetCause
	causeToTestFor;

	EachActiveSensorHasValidParameterSet(final InvalidSensorParameterSetCause causeToTestFor)
	{
		super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
		this.causeToTestFor = causeToTestFor;
	}

	@Override
	protected void
	doTest()
	{
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder)interfaceManager.
				queryInterface(MeasurementNetworkBuilder.class.getName());
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(
				getPrintUnitContainerFacade());
		// With an incomplete network the parameter sets are not examined here, and the test
		// passes.
		if (measurementNetwork instanceof IncompleteMeasurementNetwork)
		{
			testOK();
			return;
		}
		final CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork)measurementNetwork;
		// Parameter sets are derived from the complete network together with the model element
		// access and the print unit container.
		final SensorsWithParameterSets sensorsWithParameterSets = measurementNetworkBuilder.getSensorParameterSetsFor(
				completeMeasurementNetwork, getModelElementAccess(), getPrintUnitContainerFacade());
		for (final SensorDelegate sensor : sensorsWithParameterSets.getSensors())
		{
			final SensorParameterSet parameterSet =
					sensorsWithParameterSets.getParameterSetForSensor(sensor);
			// Valid parameter sets are skipped.
			if (!(parameterSet instanceof InvalidSensorParameterSet))
			{
				continue;
			}
			final InvalidSensorParameterSet invalidParameterSet = (InvalidSensorParameterSet)parameterSet;
			// A set that is invalid for a different cause is skipped, so sensors A (other cause)
			// and B (this cause) fail only on B.
			if (!invalidParameterSet.getCause().equals(causeToTestFor))
			{
				continue;
			}
			//the test failed due to causeToTestFor
			testFailed(new IJobValidationTestFailedDueToInvalidSensorParameterSet()
			{
					@Override
					public SensorDelegate
					getSensorWithInvalidParameterSets()
					{
						return sensor;
					}
					@Override
					public Collection<IPrintUnitFacade>
					getPrintUnitsMeasuredBySensor()
					{
						// The measured print units are looked up from the network whenever this
						// getter is called.
						return completeMeasurementNetwork.getControlledUnitsMeasuredBySensor(sensor);
					}
					@Override
					public InvalidSensorParameterSetCause
					getCause()
					{
						return causeToTestFor;
					}
			});
			// Only the first matching sensor is reported; returning here also stops testOK below
			// from being called after the failure.
			return;
		}
		// Reached only when no sensor has a set invalid for causeToTestFor, including when there
		// are no sensors.
		testOK();
	}
}
