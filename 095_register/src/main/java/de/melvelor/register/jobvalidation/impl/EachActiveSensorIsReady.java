/*
 * Validates a job by checking that every active sensor of a complete measurement network is ready
 * to measure. The network comes from the builder registered with the interface manager, and an
 * incomplete network passes without any sensor check. A sensor counts as ready when its reported
 * mode is IDLE or its go-to-idle command is reported as enabled. All other sensors are collected,
 * logged at debug level and reported together in the failure result.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Contains the test for {@link IJobValidationTestSuite.ValidationJob#EACH_ACTIVE_SENSOR_IS_READY}.
 */
@SuppressWarnings("JavaDoc")
final class EachActiveSensorIsReady extends AbstractJobValidationTest {
    private static final Logger logger = Logger.getLogger(EachActiveSensorIsReady.class);

    EachActiveSensorIsReady() {
        super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_IS_READY);
    }

    @Override
    protected void doTest() {
        // Collects every sensor found not ready; the failure result returns this same list.
        final List<Sensor> sensorsNotReady = new ArrayList<Sensor>();

        final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

        final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());

        final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());

        if (measurementNetwork instanceof IncompleteMeasurementNetwork) {
            testOK();
        } else {
            final CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetwork;
            for (Sensor sensor : completeMeasurementNetwork.getActiveSensors()) {
                // readAdmitNullValue may yield null, so the mode is null-checked below before it
                // is compared.
                final Mode mode = sensor.getFeedback().getModeListenable().readAdmitNullValue();
                // Comparing from the ENABLED constant makes a null state count as not enabled
                // instead of throwing.
                final boolean gotoIdleIsEnabled = EnabledSupported.ENABLED.equals(sensor.getCommands().getGotoIdle().getEnabledSupportedListenable().readAdmitNullValue());
                // Because && binds tighter than ||, this reads (mode is IDLE) or
                // gotoIdleIsEnabled; for example, a sensor with a null mode but an enabled
                // go-to-idle command is still ready.
                if (mode != null && mode.equals(Mode.IDLE) || gotoIdleIsEnabled) {
                    continue;
                } else {
                    logger.debug("Sensor " + sensor.getIndex() + " is not ready to measure");
                    sensorsNotReady.add(sensor);
                }
            }

            if (sensorsNotReady.isEmpty()) {
                testOK();
            } else {
                testFailed(new IJobValidationTestFailedOnSensors() {
                    @Override
                    public Collection<Sensor> getFailedSensors() {
                        return sensorsNotReady;
                    }
                });
            }
        }
    }

}
