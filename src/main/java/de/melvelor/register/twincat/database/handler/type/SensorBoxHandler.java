/*
 * Names sensor-unit EtherCAT boxes and chooses which transmit PDOs go to sync manager 3. Both
 * steps find the Sensor whose port equals the box address in the repository. The name comes from
 * the sensor's variant and mounting position. The PDO changes are added to caller-supplied
 * activate and deactivate collections. They depend on the sensor's maximum number of measurable
 * marks and on whether any component has cylinder measurement. When no sensor is found at the
 * port, the name carries no function or location and no PDO changes are made.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.PdoToSyncManagerAssignment;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

import java.util.Collection;

public class SensorBoxHandler extends AbstractEtherCatBoxHandler {

  private static final String NAME_RSH = "RSH";
  private static final String NAME_RSH_CAM = "RSH-CAM";
  private static final String NAME_RSH_UNKNOWN = "RSH, unknown variant";
  private static final String FUNCTION = "Sensor unit";
  /**
   * All three assignments are transmit-direction and target sync manager 3. They differ only in
   * PDO index, so at most one of 6658 and 6659 is switched on at a time.
   */
  private static final PdoToSyncManagerAssignment TXPDO_6658_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(
      PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6658, 3);
  private static final PdoToSyncManagerAssignment TXPDO_6659_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(
      PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6659, 3);
  private static final PdoToSyncManagerAssignment TXPDO_6660_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(
      PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6660, 3);

  private final SensorRepository sensorDelegateRepository;
  private final IBusinessFacadeDelegate businessFacadeDelegate;

  public SensorBoxHandler(final CanOpenIdBoxType canOpenIdBoxType,
      final SensorRepository sensorDelegateRepository,
      final IBusinessFacadeDelegate businessFacadeDelegate) {
    super(canOpenIdBoxType);
    this.sensorDelegateRepository = sensorDelegateRepository;
    this.businessFacadeDelegate = businessFacadeDelegate;
  }

  @Override
  protected String createName(final EtherCATBox box) {
    final Sensor sensorDelegate = getSensorDelegateForEtherCATBox(box);
    if (sensorDelegate != null) {
      // variant of sensor
      String name;
      // Any variant other than RSH and RSH_CAM is named as unknown.
      switch (sensorDelegate.getVariant().getSensorVariant()) {
        case RSH:
          name = NAME_RSH;
          break;
        case RSH_CAM:
          name = NAME_RSH_CAM;
          break;
        default:
          name = NAME_RSH_UNKNOWN;
          break;
      }
      // it's mounted at
      final String mountedAt = "Print unit " + (sensorDelegate.getMountedAtPrintUnitIndex() + 1) + ", Sensor "
          + (sensorDelegate.getSensorIdentification().getIdentification());

      return createFormattedName(name, FUNCTION, mountedAt, box.getAddress());
    } else {
      // With no sensor at this port, both function and location are passed as null.
      return createFormattedName(NAME_RSH_UNKNOWN, null, null, box.getAddress());
    }
  }

  @Override
  protected void supplyPdoToSyncManagagerAssignmentChanges(final EtherCATBox box,
      final Collection<PdoToSyncManagerAssignment> assignmentsToActivate,
      final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate) {
    final Sensor sensorDelegate = getSensorDelegateForEtherCATBox(box);
    if (sensorDelegate != null) {
      // check number of measurable marks
      switch (sensorDelegate.getMaxNumberOfMeasurableMarks()) {
        case THREE:
          assignmentsToActivate.add(TXPDO_6658_TO_SYNCMANAGER_3);
          assignmentsToDeactivate.add(TXPDO_6659_TO_SYNCMANAGER_3);
          break;

        case TWENTY:
          assignmentsToDeactivate.add(TXPDO_6658_TO_SYNCMANAGER_3);
          assignmentsToActivate.add(TXPDO_6659_TO_SYNCMANAGER_3);
          break;

        default:
          break;
      }

      // for cylinder measurement, do activate 6660
      if (businessFacadeDelegate
          .getMachineOptionsFacade().hasAnyComponentCylinderCylinderMeasurement()) {
        assignmentsToActivate.add(TXPDO_6660_TO_SYNCMANAGER_3);
      } else {
        assignmentsToDeactivate.add(TXPDO_6660_TO_SYNCMANAGER_3);
      }
    }
  }

  /**
   * The box address is the repository port key. A null result means no sensor is registered there,
   * and both callers check for it.
   */
  private Sensor getSensorDelegateForEtherCATBox(final EtherCATBox box) {
    return sensorDelegateRepository.getByPort(box.getAddress());
  }
}
