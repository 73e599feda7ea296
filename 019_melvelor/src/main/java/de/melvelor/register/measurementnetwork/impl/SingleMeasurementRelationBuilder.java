package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.repositories.MountPoint;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates.SensorCandidateStrategyForControlledPrintUnit;
import de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates.SensorCandidateStrategyForMountPointUnit;
import de.melvelor.register.traversebar.Traversebar;

import java.util.List;

/**
 * This class builds a single relation between a sensor and a controlled print unit. 
 *
 */
class SingleMeasurementRelationBuilder {

    private final MachineUnitRepository machineUnitRepository;
    private final TraversebarRepository traversebarRepository;
    private final SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit;
    private final SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit;

    SingleMeasurementRelationBuilder(
            SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit,
            SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit, MachineUnitRepository machineUnitRepository, TraversebarRepository traversebarRepository) {
        this.machineUnitRepository = machineUnitRepository;
        this.traversebarRepository = traversebarRepository;
        this.sensorCandidateStrategyForControlledPrintUnit = sensorCandidateStrategyForControlledPrintUnit;
        this.sensorCandidateStrategyForMountPointUnit = sensorCandidateStrategyForMountPointUnit;
    }

    /**
     * Get the single sensor candidate controlling the printing unit
     * @param controlledUnit
     *            the print unit controlled by the sensor
     * @return the sensor or null if no relation exists
     */
    SensorDelegate getMeasuringSensorForControlledUnit(IPrintUnitFacade controlledUnit) {
        List<SensorDelegate> sensorDelegates = sensorCandidateStrategyForControlledPrintUnit.getSensorCandidates(controlledUnit);
        return getSingleSensorFromCandidates(sensorDelegates);
    }

    /**
     * Get the single sensor mounted at the single sensor candidate at the printing unit
     * @param mountPoint
     *            the mountPoint the searched sensor is mounted to
     * @return the sensor or null if no relation exists
     */
    SensorDelegate getMeasuringSensorMountedAtUnit(IPrintUnitFacade mountPoint) {
        List<SensorDelegate> sensorDelegates = sensorCandidateStrategyForMountPointUnit.getSensorCandidates(mountPoint);
        return getSingleSensorFromCandidates(sensorDelegates);
    }

    Traversebar getControllingTraversebarForSensor(SensorDelegate sensor) {
        // Only identification TWO selects the SECOND mount point alignment. ONE, any other value
        // and a null identification all fall back to FIRST. The equals call is made on the
        // constant, so a null identification does not throw here.
        MountPoint.Alignment alignment = SensorDelegate.SensorIdentification.TWO.equals(sensor.getSensorIdentification()) ? MountPoint.Alignment.SECOND : MountPoint.Alignment.FIRST;
        return traversebarRepository.getByMountPoint(new MountPoint(sensor.getMountedAtPrintUnitIndex(), alignment));
    }

    /**
     * Returns null if the list of sensor candidates are empty. Returns the only element if the list contains only one element. If
     * the list contains more than one element, returns no.2 if on reverse printing and no.1 in all other cases
     * 
     * @param sensorDelegates
     *            the list of sensor to choose the single sensor from
     * @return the single or null if no single exists
     */
    private SensorDelegate getSingleSensorFromCandidates(List<SensorDelegate> sensorDelegates) {
        // An empty list means no relation. A single candidate is returned whatever its
        // identification is, and the reverse-printing flag is not read.
        if (sensorDelegates.isEmpty()) {
            return null;
        } else if (sensorDelegates.size() == 1) {
            return sensorDelegates.get(0);
        }

        // From here on there are at least two candidates. The flag is read from the machine unit
        // of the ONE sensor, so one candidate must carry ONE. The value read is unboxed to a
        // boolean and must not be null.
        IdentificatedSensors identificatedSensors = getIdentificatedSensors(sensorDelegates);
        boolean isReversePrinting = (Boolean) machineUnitRepository.getMachineUnit(identificatedSensors.sensorOne.getMountedAtPrintUnitIndex())
                .getRevertingListenable().readAdmitNullValue();

        // If the chosen identification was not among the candidates, the result is null.
        return isReversePrinting ? identificatedSensors.sensorTwo : identificatedSensors.sensorOne;

    }

    private IdentificatedSensors getIdentificatedSensors(List<SensorDelegate> sensorDelegates) {
        IdentificatedSensors identificatedSensors = new IdentificatedSensors();

        // If two candidates have the same identification, the later one in the list wins. A null
        // identification fails on the equals call, and any value other than ONE or TWO throws.
        for (SensorDelegate sensorDelegate : sensorDelegates) {
            if (sensorDelegate.getSensorIdentification().equals(SensorDelegate.SensorIdentification.ONE)) {
                identificatedSensors.sensorOne = sensorDelegate;
            } else if (sensorDelegate.getSensorIdentification().equals(SensorDelegate.SensorIdentification.TWO)) {
                identificatedSensors.sensorTwo = sensorDelegate;
            } else {
                throw new IllegalArgumentException("SensorIdentification " + sensorDelegate.getSensorIdentification() + " unknown.");
            }
        }
        return identificatedSensors;
    }

    /**
     * Holds at most one sensor per identification. Either field stays null when no candidate
     * carried that identification.
     */
    private class IdentificatedSensors {
        SensorDelegate sensorOne;
        SensorDelegate sensorTwo;
    }

}
