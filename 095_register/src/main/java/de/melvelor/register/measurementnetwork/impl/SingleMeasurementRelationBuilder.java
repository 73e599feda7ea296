/*
 * Picks the single sensor that measures a print unit, and finds the traversebar a sensor sits on.
 * Candidate lists come from two strategies, one for a controlled unit and one for a mount-point
 * unit, and both are reduced the same way. No candidate gives null and exactly one is returned as
 * is. With more than one, the candidates are sorted by their ONE/TWO identification, and the
 * reverting flag of the machine unit where sensor ONE is mounted chooses between them. The
 * traversebar lookup turns a sensor's mount print unit index and identification into a MountPoint
 * key for the repository.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.Sensor;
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

  SingleMeasurementRelationBuilder(SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit,
                                   SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit,
                                   Machine machine, TraversebarRepository traversebarRepository) {
    this.machine = machine;
    this.traversebarRepository = traversebarRepository;
    this.sensorCandidateStrategyForControlledPrintUnit = sensorCandidateStrategyForControlledPrintUnit;
    this.sensorCandidateStrategyForMountPointUnit = sensorCandidateStrategyForMountPointUnit;
  }

  // returns null if there is no sensor candidate
  Sensor getMeasuringSensorForControlledUnit(IPrintUnitFacade controlledUnit) {
    List<Sensor> sensorDelegates = sensorCandidateStrategyForControlledPrintUnit.getSensorCandidates(controlledUnit);
    return getSingleSensorFromCandidates(sensorDelegates);
  }

  // returns null if there is no sensor candidate
  Sensor getMeasuringSensorMountedAtUnit(IPrintUnitFacade mountPoint, IJobContext jobContext) {
    List<Sensor> sensorDelegates = sensorCandidateStrategyForMountPointUnit.getSensorCandidates(mountPoint, jobContext);
    return getSingleSensorFromCandidates(sensorDelegates);
  }

  Traversebar getControllingTraversebarForSensor(Sensor sensor) {
    // Identification TWO maps to the SECOND alignment; ONE and any other value map to FIRST. For
    // example, sensor TWO mounted at print unit index 3 gives MountPoint(3, SECOND).
    MountPoint.Alignment alignment = Sensor.SensorIdentification.TWO.equals(sensor.getSensorIdentification()) ? MountPoint.Alignment.SECOND : MountPoint.Alignment.FIRST;
    return traversebarRepository.getByMountPoint(new MountPoint(sensor.getMountedAtPrintUnitIndex(), alignment));
  }

  private Sensor getSingleSensorFromCandidates(List<Sensor> sensorDelegates) {
    // An empty candidate list yields null, as the callers' comments state.
    if (sensorDelegates.isEmpty())
      return null;
    if (sensorDelegates.size() == 1)
      return sensorDelegates.get(0);

    // From here on there are at least two candidates, and each must be identified as ONE or TWO.
    IdentificatedSensors identificatedSensors = getIdentificatedSensors(sensorDelegates);

    // Needs a candidate identified as ONE, because its mount index selects the machine unit whose
    // reverting flag is read.
    boolean isReversePrinting = (Boolean) machine.getMachineUnitRepository()
        .getMachineUnit(identificatedSensors.sensorOne.getMountedAtPrintUnitIndex()).getRevertingListenable().readAdmitNullValue();

    // When reverse printing is on, sensor TWO is chosen, otherwise sensor ONE. If no candidate
    // carries the chosen identification, the result is null.
    return isReversePrinting ? identificatedSensors.sensorTwo :
        identificatedSensors.sensorOne;
  }

  /**
   * Holder for the sort result; a slot stays null when no candidate has that identification.
   */
  private class IdentificatedSensors {
    Sensor sensorOne, sensorTwo;
  }

  private IdentificatedSensors getIdentificatedSensors(List<Sensor> sensorDelegates) {
    IdentificatedSensors identificatedSensors = new IdentificatedSensors();
    // If several candidates share an identification, the last one in list order wins. Any
    // identification other than ONE or TWO aborts with IllegalArgumentException.
    for (Sensor sensorDelegate : sensorDelegates) {
      if (sensorDelegate.getSensorIdentification().equals(Sensor.SensorIdentification.ONE)) {
        identificatedSensors.sensorOne = sensorDelegate;
      } else if (sensorDelegate.getSensorIdentification().equals(Sensor.SensorIdentification.TWO)) {
        identificatedSensors.sensorTwo = sensorDelegate;
      } else {
        throw new IllegalArgumentException("SensorIdentification " + sensorDelegate.getSensorIdentification() + " unknown.");
      }
    }
    return identificatedSensors;
  }
}
