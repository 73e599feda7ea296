/*
 * Fails each active sensor of the job's measurement network that is neither in IDLE mode nor able
 * to accept a goto-idle command. doTest obtains the MeasurementNetworkBuilder from the
 * InterfaceManager and builds the network for the job context. If the network is incomplete, the
 * test passes at once. For a complete network it checks every active sensor's current mode and
 * goto-idle enabled state, then logs and collects the unready ones. It reports them with
 * testFailed, or calls testOK if there are none.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

final class EachActiveSensorIsReady extends AbstractJobValidationTest {

	private static final Logger logger = Logger.getLogger(EachActiveSensorIsReady.class);

	EachActiveSensorIsReady() {
		super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_IS_READY);
	}

	@Override
	protected void doTest() {
		final List<Sensor> sensorsNotReady = new ArrayList<Sensor>();
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());
		if (measurementNetwork instanceof IncompleteMeasurementNetwork) {
			testOK(); // this error is handled by another job validation test
			return;
		}
		final CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetwork;
		for (final Sensor sensor : completeMeasurementNetwork.getActiveSensors()) {
			final Mode mode = sensor.getFeedback().getModeListenable().readAdmitNullValue();
			final boolean gotoIdleIsEnabled = sensor.getCommands().getGotoIdle().getEnabledSupportedListenable().readAdmitNullValue()
					.equals(EnabledSupported.ENABLED);
			// A sensor is ready if its mode is IDLE or goto-idle is enabled. A null mode counts as
			// not IDLE, so such a sensor passes only when goto-idle is enabled.
			if ((mode == null || !mode.equals(Mode.IDLE)) && !gotoIdleIsEnabled) {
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
