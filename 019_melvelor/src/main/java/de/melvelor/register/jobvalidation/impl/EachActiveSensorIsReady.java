/*
 * Checks that each active sensor in a complete measurement network is ready to measure. doTest
 * builds the network, passes at once if it is incomplete, and otherwise reads each active sensor's
 * mode and gotoIdle command state. It logs and collects the sensors that fail the rule in the
 * class comment, then reports them through testFailed, or calls testOK if none fail.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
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

/**
 * Fails if the mode of an active sensor is not {@link Mode#IDLE} AND
 * its gotoIdle command is not {@link EnabledSupported#ENABLED}.
 */
final class EachActiveSensorIsReady
	extends
		AbstractJobValidationTest
{
	/**
	 * Used only for debug output on each sensor found not ready.
	 */
	private static final Logger
	logger = Logger.getLogger(EachActiveSensorIsReady.class);

	EachActiveSensorIsReady()
	{
		super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_IS_READY);
	}

	@Override
	protected void
	doTest()
	{
		final List<SensorDelegate> sensorsNotReady = new ArrayList<SensorDelegate>();
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder)interfaceManager.
				queryInterface(MeasurementNetworkBuilder.class.getName());
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.
					buildMeasurementNetwork(getPrintUnitContainerFacade());
		// Readiness is checked only for a complete network; an incomplete one passes here.
		if (measurementNetwork instanceof IncompleteMeasurementNetwork)
		{
			testOK();
			return;
		}
		final CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork)measurementNetwork;
		for (final SensorDelegate sensor : completeMeasurementNetwork.getActiveSensors())
		{
			// The mode may be null; the check below treats a null mode the same as a mode other
			// than IDLE.
			final Mode mode = (Mode)sensor.getFeedback().getModeListenable().readAdmitNullValue();
			// A null gotoIdle state counts as not enabled.
			boolean gotoIdleIsEnabled = EnabledSupported.ENABLED.equals(sensor.
					getCommands().getGotoIdle().getEnabledSupportedListenable().readAdmitNullValue());
			// A sensor fails only when both conditions hold: for example, mode MEASURING with
			// gotoIdle ENABLED passes, while mode null with gotoIdle not enabled fails.
			if ((mode == null || !mode.equals(Mode.IDLE)) && !gotoIdleIsEnabled)
			{
				logger.debug("Sensor " + sensor.getIndex() + " is not ready to measure");
				sensorsNotReady.add(sensor);
			}
		}
		// An empty list, including the case of no active sensors, passes the test.
		if (sensorsNotReady.isEmpty())
		{
			testOK();
		}
		else
		{
			testFailed(new IJobValidationTestFailedOnSensors()
			{
					@Override
					public Collection<SensorDelegate>
					getFailedSensors()
					{
						// The failure cause returns the list collected in this run.
						return sensorsNotReady;
					}
				});
		}
	}
}
