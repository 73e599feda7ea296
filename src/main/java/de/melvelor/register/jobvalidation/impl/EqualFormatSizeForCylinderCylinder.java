/*
 * Job validation check that compares format sizes for cylinder-cylinder measurement. For each
 * active, controlled unit measured cylinder-to-cylinder, it compares the unit's millimetre format
 * size with that of a controlled unit measured by its reference sensor. It returns testOK early in
 * three cases: when the unique EnabledCustomUnitInstances value is FIRST, when no active
 * controlled unit uses cylinder-cylinder measurement, or when the measurement network built for
 * the job is incomplete. Format sizes come from model element access keyed by the print unit
 * facade. Mismatching units are reported through testFailed.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *  <p> Formatgleichheit für Wendemessungen </p>
 */
final class EqualFormatSizeForCylinderCylinder extends AbstractJobValidationTest {

	/**
	 * Initialisiere Validierungsprüfung
	 */
	EqualFormatSizeForCylinderCylinder() {
		super(IJobValidationTestSuite.ValidationJob.EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER);
	}

	@Override
	protected void doTest() {
		ModelElementAccess modelElementAccess = super.getModelElementAccess();
		EnabledCustomUnitInstances enabledCustomUnitInstances = modelElementAccess
				.getInstanceAccessForModelElement(EnabledCustomUnitInstances.class).getUniqueInstance().getValue();
		// The FIRST setting ends the check as passed before any network is built or any unit is
		// inspected.
		if (enabledCustomUnitInstances.equals(EnabledCustomUnitInstances.FIRST)) {
			testOK();
			return;
		}

		// Passing ACTIVE_CONTROLLED limits this existence check to the same units that the loop
		// below visits.
		if (!getPrintUnitContainerFacade().isAtLeastOnePrintUnitInCylinderCylinderMeasurement(
				IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			testOK();
			return;
		}

		// The builder is obtained from InterfaceManager by class name and then cast. The network
		// is built from the current job context on every run of the check.
		MeasurementNetworkBuilder measurementNetworkBuilder = ((MeasurementNetworkBuilder) InterfaceManager
				.getInstance().queryInterface(MeasurementNetworkBuilder.class.getName()));
		MeasurementNetwork measurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(getJobContext());

		// The sensor lookups below are made on CompleteMeasurementNetwork, so an incomplete
		// network ends the check as passed. The cast that follows is reached only for other
		// network types.
		if (measurementNetwork instanceof IncompleteMeasurementNetwork) {
			testOK();
			return;
		}

		CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetwork;
		final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(
				IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			// The list filter only ensures that a unit is active and controlled. The
			// cylinder-cylinder condition is therefore checked per unit here.
			if (!printUnitFacade.isCylinderCylinderMeasurement()) {
				continue;
			}

			SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork
					.getSupplyBySensorsPerMachineComponent(printUnitFacade);

			// Looks up the controlled units measured by this unit's reference sensor for
			// cylinder-cylinder measurement. The result may hold zero, one or several units.
			Collection<IPrintUnitFacade> controlledUnitsByReferencedSensor = completeMeasurementNetwork
					.getControlledUnitsMeasuredBySensor(supplyBySensors.getReferenceSensorForCylinderCylinderMeasurement());
			// A unit whose reference sensor measures no controlled unit is skipped and passes.
			// When several units are returned, only the first one from the collection's iterator
			// is compared, so that order decides which unit is used.
			if (!controlledUnitsByReferencedSensor.isEmpty()) {
				IPrintUnitFacade referencedPrintUnitFacade = controlledUnitsByReferencedSensor.iterator().next();

				FormatSizeMetricUnits formatSize = modelElementAccess
						.getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade)
						.getValue();
				FormatSizeMetricUnits referencedFormatSize = modelElementAccess
						.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
						.getInstanceByKey(referencedPrintUnitFacade).getValue();

				// Only the unit being checked is added, never the referenced one. For example, a
				// size of 450 millimetres against a referenced 460 adds this unit to the list.
				if (formatSize.getSizeMillimeters() != referencedFormatSize.getSizeMillimeters()) {
					failedPrintUnits.add(printUnitFacade);
				}
			}
		}

		// The list is also empty when no unit reached the comparison, and that case reports
		// testOK.
		if (failedPrintUnits.isEmpty()) {
			testOK();
		} else {
			testFailed(new IJobValidationTestFailedOnPrintUnits() {

				@Override
				public Collection<IPrintUnitFacade> getFailedPrintUnits() {
					return failedPrintUnits;
				}

			});
		}

	}

}
