/*
 * Checks print units that are measured cylinder to cylinder: each active controlled unit of that
 * kind must have the same format size, in millimetres, as a controlled unit measured by its
 * reference sensor. The test passes without checking anything in three cases: the first custom
 * unit instance is enabled, no such unit exists, or the built measurement network is incomplete.
 * Otherwise it collects each mismatching unit and reports the list through testFailed. The model
 * access and print unit container come from the base class. The suite calls init on every test
 * before any doTest.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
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
 * Tests whether each print unit with cylinder cylinder measurement has the same format size as its referenced print
 * unit.
 */
final class EqualFormatSizeForCylinderCylinder extends AbstractJobValidationTest {
    /**
     * Creates the test.
     */
    EqualFormatSizeForCylinderCylinder() {
        super(IJobValidationTestSuite.ValidationJob.EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doTest() {

        final ModelElementAccess modelElementAccess = getModelElementAccess();

        // get the enabled custom unit instances
        EnabledCustomUnitInstances enabledCustomUnitInstances =
            modelElementAccess.getInstanceAccessForModelElement(EnabledCustomUnitInstances.class)
                .getUniqueInstance().getValue();

        // no test if the first custom unit instance is enabled
        if (enabledCustomUnitInstances.equals(EnabledCustomUnitInstances.FIRST)) {
            // Returning here skips every later check, so the result is OK even if format sizes
            // differ.
            testOK();
            return;
        }

        // no test if no cyl-cyl measurement is involved
        if (!getPrintUnitContainerFacade().isAtLeastOnePrintUnitInCylinderCylinderMeasurement(
            IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            testOK();
            return;
        }

        // get measurement network
        final MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) InterfaceManager
            .getInstance().queryInterface(MeasurementNetworkBuilder.class.getName());
        // The builder is looked up by class name through the interface manager. The cast assumes
        // the registered object is a MeasurementNetworkBuilder.
        final MeasurementNetwork measurementNetwork = measurementNetworkBuilder
            .buildMeasurementNetwork(getPrintUnitContainerFacade());

        // no test if measurement network is not complete
        if (measurementNetwork instanceof IncompleteMeasurementNetwork) {
            // An incomplete network is treated as a pass, not a failure, so this test never
            // reports on such jobs.
            testOK();
            return;
        }
        final CompleteMeasurementNetwork completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetwork;

        // walk through all controlled print units with cyl-cyl measurement, check if format size is equal to ref.
        final List<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
        // The same ACTIVE_CONTROLLED filter as the earlier presence check is used, but units
        // without cyl-cyl measurement are still skipped one by one below.
        for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(
            IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            // check if unit has cyl-cyl measurement
            if (!printUnitFacade.isCylinderCylinderMeasurement()) {
                continue;
            }

            // get reference sensor and referenced print unit
            SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork
                .getSupplyBySensorsPerMachineComponent(printUnitFacade);
            Collection<IPrintUnitFacade> controlledUnitsByReferencedSensor = completeMeasurementNetwork
                .getControlledUnitsMeasuredBySensor(supplyBySensors
                    .getReferenceSensorForCylinderCylinderMeasurement());

            // When no controlled unit is measured by the reference sensor, there is nothing to
            // compare against. The unit is then neither added to the failures nor counted as
            // checked.
            if (controlledUnitsByReferencedSensor.isEmpty()) {
                continue;
            }
            // Only the first unit the collection yields is compared, so with several candidates
            // the choice follows that collection's iteration order.
            IPrintUnitFacade referencedPrintUnitFacade = controlledUnitsByReferencedSensor.iterator().next();

            // retrieve formatsizes
            FormatSizeMetricUnits formatSize =
                modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
                    .getInstanceByKey(printUnitFacade).getValue();
            FormatSizeMetricUnits referencedFormatSize =
                modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
                    .getInstanceByKey(referencedPrintUnitFacade).getValue();

            // test
            if (formatSize.getSizeMillimeters() != referencedFormatSize.getSizeMillimeters()) {
                // A unit of 600 mm whose referenced unit has 620 mm is added here. With 600 mm on
                // both, it is not added.
                failedPrintUnits.add(printUnitFacade);
            }
        }

        // This also passes when every cyl-cyl unit was skipped for lacking a referenced unit.
        if (failedPrintUnits.isEmpty()) {
            testOK();
        } else {
            // The failure cause hands out the collected list itself, in print unit iteration
            // order.
            testFailed(new IJobValidationTestFailedOnPrintUnits() {
                @Override
                public Collection<IPrintUnitFacade> getFailedPrintUnits() {
                    return failedPrintUnits;
                }
            });
        }
    }
}
