/*
 * Handles sensor unit boxes, where both the name and the PDO assignment changes are driven by the
 * sensor delegate registered for the box's port. The name reports the sensor variant, the
 * one-based print unit and the sensor identification. The PDO step chooses between two transmit
 * PDOs by the maximum count of measurable marks and toggles a third one according to a machine
 * option. Boxes without a delegate get a generic name and no PDO changes.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.PdoToSyncManagerAssignment;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

import java.util.Collection;

public class SensorBoxHandler extends AbstractEtherCatBoxHandler {


    private static final String NAME_RSH = "RSH";
    private static final String NAME_RSH_CAM = "RSH-CAM";
    private static final String NAME_RSH_UNKNOWN = "RSH, unknown variant";
    private static final String FUNCTION = "Sensor unit";

    /**
     * Each constant assigns one transmit PDO, by index, to sync manager 3. They are shared
     * instances that get added to the caller's collections.
     */
    private static final PdoToSyncManagerAssignment TXPDO_6658_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6658, 3);
    private static final PdoToSyncManagerAssignment TXPDO_6659_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6659, 3);
    private static final PdoToSyncManagerAssignment TXPDO_6660_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6660, 3);

    private final SensorDelegateRepository sensorDelegateRepository;

    private final IBusinessFacadeDelegate businessFacadeDelegate;

    public SensorBoxHandler(final CanOpenIdBoxType ethercatBoxType, final SensorDelegateRepository sensorDelegateRepository,
            final IBusinessFacadeDelegate businessFacadeDelegate) {
        super(ethercatBoxType);
        this.sensorDelegateRepository = sensorDelegateRepository;
        this.businessFacadeDelegate = businessFacadeDelegate;
    }

    @Override
    protected String createName(final EtherCATBox box) {
        final SensorDelegate sensorDelegate = this.getSensorDelegateForEtherCATBox(box);
        if (sensorDelegate != null) {
            final String name;
            // Variants other than RSH and RSH_CAM fall under the unknown-variant label, but they
            // still get the print unit and sensor text.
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
            // The stored print unit index is zero-based, so index 0 is shown as "Print unit 1".
            return this.createFormattedName(name, FUNCTION, "Print unit " + (sensorDelegate.getMountedAtPrintUnitIndex() + 1) + ", Sensor "
                    + sensorDelegate.getSensorIdentification().getIdentification(), box.getAddress());
        }

        // Without a delegate neither the function nor the location is known, so null is passed for
        // both.
        return this.createFormattedName(NAME_RSH_UNKNOWN, null, null, box.getAddress());
    }

    /**
     * Only adds entries to the caller's collections and never removes any. Nothing is added when
     * no delegate is registered for the box's port.
     */
    @Override
    protected void supplyPdoToSyncManagagerAssignmentChanges(final EtherCATBox box, final Collection<PdoToSyncManagerAssignment> assignmentsToActivate,
                                                             final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate) {
        final SensorDelegate sensorDelegate = this.getSensorDelegateForEtherCATBox(box);
        if (sensorDelegate != null) {

            // THREE activates PDO 6658 and deactivates 6659, while TWENTY does the reverse. Any
            // other value leaves both untouched.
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

            // Once a delegate is found, PDO 6660 is either activated or deactivated here,
            // depending on whether any component has cylinder measurement.
            if (this.businessFacadeDelegate.getMachineOptionsFacade().hasAnyComponentCylinderCylinderMeasurement()) {
                assignmentsToActivate.add(TXPDO_6660_TO_SYNCMANAGER_3);
            } else {
                assignmentsToDeactivate.add(TXPDO_6660_TO_SYNCMANAGER_3);
            }
        }
    }

    /**
     * Looks the delegate up by the box address. A null result is how both callers detect a box
     * with no registered sensor.
     */
    private SensorDelegate getSensorDelegateForEtherCATBox(final EtherCATBox box) {
        return this.sensorDelegateRepository.getByPort(box.getAddress());
    }
}
