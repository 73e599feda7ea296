/*
 * Checks that every active sensor has an incremental encoder, by building the measurement network
 * from the print unit container. A complete network passes at once. An incomplete one passes only
 * if its list of active sensors without an incremental encoder is empty; otherwise that list is
 * reported through testFailed.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Collection;

class EachActiveSensorHasIncrementalEncoder
	extends
		AbstractJobValidationTest
{
	public EachActiveSensorHasIncrementalEncoder()
	{
		super(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER);
	}

	@Override
	protected void
	doTest()
	{
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder)interfaceManager.
				queryInterface(MeasurementNetworkBuilder.class.getName());
		// The network is rebuilt on every run from the current print unit container.
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.
				buildMeasurementNetwork(getPrintUnitContainerFacade());
		// A complete network passes this check without further inspection.
		if (measurementNetwork instanceof CompleteMeasurementNetwork)
		{
			testOK();
			return;
		}
		// A network that is not complete is cast to incomplete; the cast assumes these are the
		// only two network kinds.
		final IncompleteMeasurementNetwork incompleteMeasurementNetwork = (IncompleteMeasurementNetwork)measurementNetwork;
		// An incomplete network can still pass this test, since it may lack something other than
		// encoders.
		if (incompleteMeasurementNetwork.getActiveSensorsWithoutIncrementalEncoder().isEmpty())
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
						// The getter asks the network each time it is called rather than storing a
						// snapshot.
						return incompleteMeasurementNetwork.
								getActiveSensorsWithoutIncrementalEncoder();
					}
				});
		}
	}
}
