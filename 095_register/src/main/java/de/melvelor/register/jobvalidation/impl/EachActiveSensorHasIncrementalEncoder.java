/*
 * Validates a job by building its measurement network through the builder obtained from the
 * interface manager, then checking that no active sensor lacks an incremental encoder. A complete
 * network passes at once. An incomplete one passes only if its list of active sensors without an
 * encoder is empty; otherwise the test fails and reports those sensors.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Collection;

/**
 * Contains the test for {@link IJobValidationTestSuite.ValidationJob#EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER}.
 */
@SuppressWarnings("JavaDoc")
class EachActiveSensorHasIncrementalEncoder extends AbstractJobValidationTest {

    public EachActiveSensorHasIncrementalEncoder() {
        super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER);
    }

    @Override
    protected void doTest() {
        final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

        // The builder is looked up by its class name and cast, so the registered object must be a
        // MeasurementNetworkBuilder or the cast throws ClassCastException.
        final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());

        final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());

        if (measurementNetwork instanceof CompleteMeasurementNetwork) {
            testOK();
        } else {
            // Any network that is not complete is taken to be incomplete; a network of any other
            // subtype would make this cast throw.
            final IncompleteMeasurementNetwork incompleteMeasurementNetwork = (IncompleteMeasurementNetwork) measurementNetwork;
            if (incompleteMeasurementNetwork.getActiveSensorsWithoutIncrementalEncoder().isEmpty()) {
                testOK();
            } else {
                testFailed(new IJobValidationTestFailedOnSensors() {
                    @Override
                    public Collection<Sensor> getFailedSensors() {
                        // The failure result asks the network again on every call rather than
                        // holding a list taken here.
                        return incompleteMeasurementNetwork.getActiveSensorsWithoutIncrementalEncoder();
                    }

                });
            }
        }
    }

}
