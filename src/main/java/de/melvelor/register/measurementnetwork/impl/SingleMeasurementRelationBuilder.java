/*
 * Chooses the one sensor that measures a controlled print unit or is mounted at a given unit, and
 * finds the traverse bar for a sensor. Both sensor lookups take a candidate list from their
 * strategy and reduce it the same way. No candidates gives null and one candidate is returned as
 * is. Several are split by sensor identification and decided by the reverting state of the unit
 * that sensor one is mounted at. The traverse bar lookup maps identification TWO to the second
 * mount-point alignment and everything else to the first.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.traversebar.api.MountPoint;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates.SensorCandidateStrategyForControlledPrintUnit;
import de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates.SensorCandidateStrategyForMountPointUnit;

import java.util.List;

class SingleMeasurementRelationBuilder {

    private final Machine machine;
    private final TraversebarRepository traversebarRepository;
    private final SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit;
    private final SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit;

    /**
     * Holder filled by one pass over the candidates; a field stays null when no candidate carries
     * that identification.
     */
    private class IdentificatedSensors {
        Sensor sensorOne;
        Sensor sensorTwo;
    }

    SingleMeasurementRelationBuilder(SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit,
        SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit,
        Machine machine, TraversebarRepository traversebarRepository) {

        this.machine = machine;
        this.traversebarRepository = traversebarRepository;
        this.sensorCandidateStrategyForControlledPrintUnit = sensorCandidateStrategyForControlledPrintUnit;
        this.sensorCandidateStrategyForMountPointUnit = sensorCandidateStrategyForMountPointUnit;
    }

    Sensor getMeasuringSensorForControlledUnit(IPrintUnitFacade controlledUnit) {
        List<Sensor> sensorDelegates = sensorCandidateStrategyForControlledPrintUnit.getSensorCandidates(controlledUnit);
        return getSingleSensorFromCandidates(sensorDelegates);
    }

    Sensor getMeasuringSensorMountedAtUnit(IPrintUnitFacade mountPoint, IJobContext jobContext) {
        List<Sensor> sensorDelegates = sensorCandidateStrategyForMountPointUnit.getSensorCandidates(mountPoint, jobContext);
        return getSingleSensorFromCandidates(sensorDelegates);
    }

    Traversebar getControllingTraversebarForSensor(Sensor sensor) {
        // E.g. a sensor TWO mounted at unit index 3 is looked up under mount point (3, SECOND);
        // ONE or any other identification uses FIRST.
        MountPoint.Alignment alignment = (Sensor.SensorIdentification.TWO.equals(sensor.getSensorIdentification())
                ? MountPoint.Alignment.SECOND : MountPoint.Alignment.FIRST);
        return traversebarRepository.getByMountPoint(new MountPoint(sensor.getMountedAtPrintUnitIndex(), alignment));
    }

    /**
     * An empty list gives null, so both package-level sensor lookups can return null.
     */
    private Sensor getSingleSensorFromCandidates(List<Sensor> sensorDelegates) {
        if (sensorDelegates.isEmpty()) {
            return null;
        } else if (sensorDelegates.size() == 1) {
            return sensorDelegates.get(0);
        } else {
            // with several candidates, reverse printing at the mounting unit selects sensor two
            IdentificatedSensors identificatedSensors = getIdentificatedSensors(sensorDelegates);
            // The reverting state is read from the machine unit of sensor one, not of sensor two.
            final boolean isReversePrinting = machine.getMachineUnitRepository().
                getMachineUnit(identificatedSensors.sensorOne.getMountedAtPrintUnitIndex()).
                getRevertingListenable().readAdmitNullValue();
            return (isReversePrinting ? identificatedSensors.sensorTwo : identificatedSensors.sensorOne);
        }
    }

    private IdentificatedSensors getIdentificatedSensors(List<Sensor> sensorDelegates) {
        IdentificatedSensors identificatedSensors = new IdentificatedSensors();

        // When two candidates share an identification, the later one overwrites the earlier.
        for (Sensor sensorDelegate : sensorDelegates) {
            if (sensorDelegate.getSensorIdentification().equals(Sensor.SensorIdentification.ONE))
                identificatedSensors.sensorOne = sensorDelegate;
            else if (sensorDelegate.getSensorIdentification().equals(Sensor.SensorIdentification.TWO))
                identificatedSensors.sensorTwo = sensorDelegate;
            else {
                // An identification other than ONE or TWO aborts the whole selection.
                throw new IllegalArgumentException("SensorIdentification " +
                    sensorDelegate.getSensorIdentification() + " unknown.");
            }
        }

        return identificatedSensors;
    }
}
