/*
 * Checks that every active sensor in the job's measurement network has an incremental encoder.
 * doTest gets the network builder from the interface manager and builds the network from the job
 * context. It then passes or fails the check based on the type of network it gets back and on the
 * sensors that network reports as lacking an encoder.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Collection;

class EachActiveSensorHasIncrementalEncoder extends AbstractJobValidationTest {

	public EachActiveSensorHasIncrementalEncoder() {
		super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER);
	}

	@Override
	protected void doTest() {
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		// The cast relies on the manager returning a MeasurementNetworkBuilder for that class
		// name.
		final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());
		// A complete network passes at once, without looking at individual sensors.
		if (measurementNetwork instanceof CompleteMeasurementNetwork) {
			testOK();
			return;
		}
		final IncompleteMeasurementNetwork incompleteMeasurementNetwork = (IncompleteMeasurementNetwork) measurementNetwork;
		// An incomplete network still passes when its list of active sensors without an encoder is
		// empty.
		if (incompleteMeasurementNetwork.getActiveSensorsWithoutIncrementalEncoder().isEmpty()) {
			testOK();
		} else {
			// The failed sensors are read from the network on each call, not copied here.
			testFailed(new IJobValidationTestFailedOnSensors() {

				@Override
				public Collection<Sensor> getFailedSensors() {
					return incompleteMeasurementNetwork.getActiveSensorsWithoutIncrementalEncoder();
				}
			});
		}
	}

}
