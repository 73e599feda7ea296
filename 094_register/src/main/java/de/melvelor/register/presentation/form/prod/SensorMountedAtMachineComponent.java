/*
 * Works out which print units carry the production control sensors that supply each print unit,
 * and formats them for display. updateValues rebuilds the measurement network from the job context
 * and recomputes the show flag. Both the flag and the display text come from that network, so
 * updateValues must run before getSensorMountedAtPrintUnitDisplayValue, which otherwise reads a
 * null network.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Display a production control sensor specific values.
 */
class SensorMountedAtMachineComponent {
    private final IPrintUnitContainerFacade printUnitContainerFacade;

    private final IProductionJobContext productionJobContext;

    private final MeasurementNetworkBuilder networkBuilder;

    /**
     * Null until updateValues runs and replaced on each call, so results reflect only the last
     * rebuild.
     */
    private CompleteMeasurementNetwork measurementNetwork;

    private boolean showSensorMountedAtMachineComponent;

    SensorMountedAtMachineComponent(MeasurementNetworkBuilder networkBuilder,
            IProductionJobContext productionJobContext) {
        this.printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
        this.productionJobContext = productionJobContext;
        this.networkBuilder = networkBuilder;
        this.showSensorMountedAtMachineComponent = false;
    }

    /**
     * Get all print units where the sensors are mounted, that supply the given
     * print unit.
     */
    private List<IPrintUnitFacade> getPrintUnitsWithMountedSensors(IPrintUnitFacade printUnitFacade) {
        // Holds one entry per supplying sensor, not per unit: two sensors mounted on the same unit
        // add that unit twice, which also makes the size check below true.
        List<IPrintUnitFacade> mountedAtPrintUnitFacades = new ArrayList<IPrintUnitFacade>();
        for (SensorDelegate sensor : measurementNetwork.getSupplyBySensorsPerMachineComponent(
                printUnitFacade).getSupplyingSensors()) {
            mountedAtPrintUnitFacades.add(printUnitContainerFacade.getPrintUnitFacade(sensor
                    .getMountedAtPrintUnitIndex()));
        }

        return mountedAtPrintUnitFacades;
    }

    private boolean determineShowSensorMountedAtMachineComponent() {
        for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade
                .getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            List<IPrintUnitFacade> printUnitsWithMountedSensors =
                    getPrintUnitsWithMountedSensors(printUnitFacade);
            if (printUnitsWithMountedSensors.size() > 1) {
                // If at least one print unit is supplied with multiple
                // production control sensors, we have to show this kind of information
                return true;
            }

            // Also true when the unit's sensors sit on another unit, or when it has no supplying
            // sensor at all, since an empty list contains nothing.
            if (!printUnitsWithMountedSensors.contains(printUnitFacade)) {
                return true;
            }
        }
        // Reached only when every active controlled unit is supplied by exactly one sensor mounted
        // on itself, or when there are no such units.
        return false;
    }

    /**
     * Rebuilds the measurement network and updates whether the mounting print
     * units are shown.
     */
    void updateValues() {
        // The cast requires the builder to return a CompleteMeasurementNetwork; any other network
        // type throws ClassCastException here.
        measurementNetwork =
                (CompleteMeasurementNetwork) networkBuilder.buildMeasurementNetwork(productionJobContext);
        this.showSensorMountedAtMachineComponent = determineShowSensorMountedAtMachineComponent();
    }

    boolean isShowSensorMountedAtMachineComponent() {
        return showSensorMountedAtMachineComponent;
    }

    String getSensorMountedAtPrintUnitDisplayValue(IPrintUnitFacade printUnitFacade) {
        List<IPrintUnitFacade> printUnitsWithMountedSensors =
                getPrintUnitsWithMountedSensors(printUnitFacade);

        StringBuffer result = new StringBuffer();
        // Sorting uses the facades' natural ordering. The names are then joined with ", " and no
        // trailing separator, so two units give "first, second" and an empty list gives an empty
        // result.
        Collections.sort(printUnitsWithMountedSensors);
        Iterator<IPrintUnitFacade> it = printUnitsWithMountedSensors.iterator();
        while (it.hasNext()) {
            result.append(it.next().getDisplayName());
            if (it.hasNext()) {
                result.append(", ");
            }
        }

        return result.toString();
    }
}
