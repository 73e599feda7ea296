/*
 * Builds the measurement network for the job context and passes at once when it is incomplete.
 * Otherwise it looks up each sensor's parameter set and fails on the first invalid set whose cause
 * equals the cause this instance watches. The failure reports that sensor, the print units it
 * measures and the cause. If no sensor matches, the test passes.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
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

class EachActiveSensorHasValidParameterSet extends AbstractJobValidationTest {

	/**
	 * Each instance watches one cause. Invalid parameter sets with any other cause do not fail it.
	 */
	private final InvalidSensorParameterSetCause causeToTestFor;

	EachActiveSensorHasValidParameterSet(final InvalidSensorParameterSetCause causeToTestFor) {
		super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
		this.causeToTestFor = causeToTestFor;
	}

	@Override
	protected void doTest() {
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		// The builder is looked up by its class name in the shared interface manager, and the cast
		// assumes the registered object is a MeasurementNetworkBuilder.
		final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());
		// An incomplete network gives this test nothing to check, so it counts as passed.
		if (measurementNetwork instanceof IncompleteMeasurementNetwork) {
			testOK();
			return;
		}
		// Any network that is not incomplete must be a CompleteMeasurementNetwork here, or the
		// cast throws.
		final CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetwork;
		// Parameter sets are derived from the complete network and the same job context used to
		// build it.
		final SensorsWithParameterSets sensorsWithParameterSets = measurementNetworkBuilder.getSensorParameterSetsFor(
				completeMeasurementNetwork, getJobContext());
		for (final Sensor sensor : sensorsWithParameterSets.getSensors()) {
			final SensorParameterSet parameterSet = sensorsWithParameterSets.getParameterSetForSensor(sensor);
			// Valid parameter sets are skipped. Only the cause of an invalid set is compared.
			if (!(parameterSet instanceof InvalidSensorParameterSet)) {
				continue;
			}
			final InvalidSensorParameterSet invalidParameterSet = (InvalidSensorParameterSet) parameterSet;
			if (invalidParameterSet.getCause().equals(causeToTestFor)) {
				testFailed(new IJobValidationTestFailedDueToInvalidSensorParameterSet() {

					@Override
					public Sensor getSensorWithInvalidParameterSets() {
						return sensor;
					}

					@Override
					public Collection<IPrintUnitFacade> getPrintUnitsMeasuredBySensor() {
						// This is evaluated on each call, using the network captured when the test
						// ran.
						return completeMeasurementNetwork.getControlledUnitsMeasuredBySensor(sensor);
					}

					@Override
					public InvalidSensorParameterSetCause getCause() {
						// This equals the invalid set's cause, since only a matching cause reaches
						// this point.
						return causeToTestFor;
					}
				});
				// Stops after the first match, so testOK below runs only when no sensor matched.
				return;
			}
		}
		testOK();
	}

}
