/*
 * Validates a job by checking the sensor parameter sets of a complete measurement network for one
 * configured kind of invalidity. The network comes from the builder registered with the interface
 * manager. An incomplete network passes without any check, since parameter sets are only requested
 * for a complete one. Each sensor's parameter set is examined in turn. The first invalid set whose
 * cause equals the configured cause fails the test for that sensor and ends the run; otherwise the
 * test passes.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedDueToInvalidSensorParameterSet;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSet;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SensorParameterSet;
import de.melvelor.register.measurementnetwork.SensorsWithParameterSets;

import java.util.Collection;

/**
 * Contains the test for {@link IJobValidationTestSuite.ValidationJob#EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET}.
 */
@SuppressWarnings("JavaDoc")
class EachActiveSensorHasValidParameterSet extends AbstractJobValidationTest {
    /**
     * Only invalid parameter sets with this cause make the test fail and sets invalid for any
     * other cause are ignored, so each cause to cover needs its own instance.
     */
    private final InvalidSensorParameterSetCause causeToTestFor;

    EachActiveSensorHasValidParameterSet(InvalidSensorParameterSetCause causeToTestFor) {
        super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
        this.causeToTestFor = causeToTestFor;
    }

    @Override
    protected void doTest() {
        final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

        final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());

        final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());

        if (measurementNetwork instanceof IncompleteMeasurementNetwork) {
            testOK();
        } else {
            final CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetwork;

            // Parameter sets are requested for the complete network and the same job context that
            // was used to build it.
            final SensorsWithParameterSets sensorsWithParameterSets = measurementNetworkBuilder.getSensorParameterSetsFor(completeMeasurementNetwork, getJobContext());
            for (final Sensor sensor : sensorsWithParameterSets.getSensors()) {
                final SensorParameterSet parameterSet = sensorsWithParameterSets.getParameterSetForSensor(sensor);

                // Valid parameter sets, and null entries, fall through to the next sensor because
                // instanceof is false for them.
                if (!(parameterSet instanceof InvalidSensorParameterSet)) {
                    continue;
                }

                final InvalidSensorParameterSet invalidParameterSet = (InvalidSensorParameterSet) parameterSet;

                //only an invalid parameter set with the cause under test fails this test
                if (invalidParameterSet.getCause().equals(causeToTestFor)) {
                    // Only the first matching sensor is reported: the return below skips the
                    // remaining sensors and keeps testOK from also running after testFailed.
                    testFailed(new IJobValidationTestFailedDueToInvalidSensorParameterSet() {

                        @Override
                        public Sensor getSensorWithInvalidParameterSets() {
                            return sensor;
                        }

                        @Override
                        public Collection<IPrintUnitFacade> getPrintUnitsMeasuredBySensor() {
                            // The measured print units are looked up from the network each time
                            // the failure result is queried.
                            return completeMeasurementNetwork.getControlledUnitsMeasuredBySensor(sensor);
                        }

                        @Override
                        public InvalidSensorParameterSetCause getCause() {
                            return causeToTestFor;
                        }
                    });
                    return;
                }
            }
            testOK();
        }
    }
}
