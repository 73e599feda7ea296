/*
 * Builds a measurement network for the print unit container and checks that every controlled unit
 * in it has a measuring sensor. The builder is fetched from the InterfaceManager singleton by
 * class name. A complete network passes at once. An incomplete network fails only if its list of
 * controlled units without a measuring sensor is non-empty, and that list is reported.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitFacade;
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
		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		// The queried interface is cast to MeasurementNetworkBuilder, so the registered object
		// must be of that type.
		MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder)interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());
		final MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(this.getPrintUnitContainerFacade());
		if (measurementNetwork instanceof CompleteMeasurementNetwork) {
			testOK();
			return;
		}
		// The cast relies on every network that is not complete being an
		// IncompleteMeasurementNetwork; any other subtype would throw ClassCastException.
		final IncompleteMeasurementNetwork incompleteMeasurementNetwork = (IncompleteMeasurementNetwork)measurementNetwork;
		final Collection<IPrintUnitFacade> controlledUnitsWithoutSensor = incompleteMeasurementNetwork.getControlledUnitsWithoutMeasuringSensor();
		// An incomplete network whose list is empty still counts as a pass.
		if (controlledUnitsWithoutSensor.isEmpty()) {
			testOK();
			return;
		}
		// The failure cause returns the network's own collection as obtained.
		testFailed(new IJobValidationTestFailedOnPrintUnits() {
			@Override
			public Collection<IPrintUnitFacade> getFailedPrintUnits() {
				return controlledUnitsWithoutSensor;
			}
		});
	}
}
