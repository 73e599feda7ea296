/*
 * Fails the controlled print units that no sensor measures, as reported by the job's measurement
 * network. doTest builds the network through the MeasurementNetworkBuilder obtained from the
 * InterfaceManager, and a complete network passes immediately. An incomplete one supplies the
 * controlled units without a measuring sensor, which are reported through testFailed unless that
 * collection is empty.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Collection;

class EachControlledPrintUnitIsMeasuredByASensor extends AbstractJobValidationTest {

	public EachControlledPrintUnitIsMeasuredByASensor() {
		super(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_IS_MEASURED_BY_A_SENSOR);
	}

	@Override
	protected void doTest() {
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());
		if (measurementNetwork instanceof CompleteMeasurementNetwork) {
			testOK();
			return;
		}
		final IncompleteMeasurementNetwork incompleteMeasurementNetwork = (IncompleteMeasurementNetwork) measurementNetwork;
		final Collection<IPrintUnitFacade> controlledUnitsWithoutSensor = incompleteMeasurementNetwork
				.getControlledUnitsWithoutMeasuringSensor();
		// An incomplete network with an empty collection still passes, since only units without a
		// sensor make this test fail.
		if (controlledUnitsWithoutSensor.isEmpty()) {
			testOK();
		} else {
			testFailed(new IJobValidationTestFailedOnPrintUnits() {

				@Override
				public Collection<IPrintUnitFacade> getFailedPrintUnits() {
					// The collection from the network is handed to the listeners as it is, without
					// copying.
					return controlledUnitsWithoutSensor;
				}
			});
		}
	}
}
