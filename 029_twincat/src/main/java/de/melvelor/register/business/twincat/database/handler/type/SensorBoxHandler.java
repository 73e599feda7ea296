/*
 * Names an EtherCAT sensor box and chooses which transmit PDOs on sync manager 3 to switch on or
 * off. Both choices depend on the sensor that the repository returns for the box's address.
 * createName maps the sensor variant to a display name and adds the print unit and sensor
 * identification. The PDO method fills the activate and deactivate collections that the caller
 * passes in. When no sensor is found, naming falls back to the unknown-variant name and the PDO
 * collections stay untouched.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.PdoToSyncManagerAssignment;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

import java.util.Collection;

public class SensorBoxHandler extends AbstractEtherCatBoxHandler {

	private static final String NAME_RSH = "RSH";
	private static final String NAME_RSH_CAM = "RSH-CAM";
	private static final String NAME_RSH_UNKNOWN = "RSH, unknown variant";

	private static final String FUNCTION = "Sensor unit";

	/**
	 * These assignments are shared constants, added by reference to the caller's collections for
	 * every box.
	 */
	private static final PdoToSyncManagerAssignment TXPDO_6658_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(
		PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6658, 3);

	private static final PdoToSyncManagerAssignment TXPDO_6659_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(
		PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6659, 3);

	private static final PdoToSyncManagerAssignment TXPDO_6660_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(
		PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6660, 3);

	private static final PdoToSyncManagerAssignment TXPDO_6661_TO_SYNCMANAGER_3 = new PdoToSyncManagerAssignment(
		PdoToSyncManagerAssignment.CommunicationDirection.TRANSMIT, 6661, 3);

	private final SensorRepository sensorDelegateRepository;
	private final IBusinessFacadeDelegate businessFacadeDelegate;

	public SensorBoxHandler(final CanOpenIdBoxType type,
							final SensorRepository sensorDelegateRepository,
							final IBusinessFacadeDelegate businessFacadeDelegate) {
		super(type);
		this.sensorDelegateRepository = sensorDelegateRepository;
		this.businessFacadeDelegate = businessFacadeDelegate;
	}

	@Override
	protected String createName(final EtherCATBox box) {
		final Sensor sensorDelegate = getSensorDelegateForEtherCATBox(box);

		if (sensorDelegate != null) {
			final String name;
			// Variants other than RSH and RSH_CAM get the same unknown-variant name that is used
			// when no sensor exists.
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
			// The print unit index is zero-based in the sensor but shown one-based, so index 0
			// appears as "Print unit 1".
			return createFormattedName(name,
									   FUNCTION,
									   "Print unit " + (sensorDelegate.getMountedAtPrintUnitIndex() + 1) + ", Sensor " +
									   sensorDelegate.getSensorIdentification().getIdentification(),
									   box.getAddress());
		}
		else {
			// When no sensor is registered at this address, the function and description are left
			// null and only the address identifies the box.
			return createFormattedName(NAME_RSH_UNKNOWN, null, null, box.getAddress());
		}
	}

	@Override
	protected void supplyPdoToSyncManagagerAssignmentChanges(final EtherCATBox box,
															 final Collection<PdoToSyncManagerAssignment> assignmentsToActivate,
															 final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate) {
		final Sensor sensorDelegate = getSensorDelegateForEtherCATBox(box);

		if (sensorDelegate != null) {
			// THREE and TWENTY activate one of PDOs 6658 and 6659 and deactivate the other; any
			// other value leaves both unchanged.
			switch (sensorDelegate.getMaxNumberOfMeasurableMarks()) {
				case THREE:
					assignmentsToActivate.add(TXPDO_6658_TO_SYNCMANAGER_3);
					assignmentsToDeactivate.add(TXPDO_6659_TO_SYNCMANAGER_3);
					break;
				case TWENTY:
					assignmentsToDeactivate.add(TXPDO_6658_TO_SYNCMANAGER_3);
					assignmentsToActivate.add(TXPDO_6659_TO_SYNCMANAGER_3);
					break;
			}

			// PDO 6660 depends only on the machine option, not on the mark count.
			if (this.businessFacadeDelegate.getMachineOptionsFacade().hasAnyComponentCylinderCylinderMeasurement()) {
				assignmentsToActivate.add(TXPDO_6660_TO_SYNCMANAGER_3);
			}
			else {
				assignmentsToDeactivate.add(TXPDO_6660_TO_SYNCMANAGER_3);
			}

			// PDO 6661 is activated for every box that has a sensor.
			assignmentsToActivate.add(TXPDO_6661_TO_SYNCMANAGER_3);
		}
	}

	/**
	 * The box address is used as the repository port; a null result sends both overrides down
	 * their no-sensor path.
	 */
	private Sensor getSensorDelegateForEtherCATBox(final EtherCATBox box) {
		return this.sensorDelegateRepository.getByPort(box.getAddress());
	}
}
