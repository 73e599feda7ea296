/*
 * Works out which fieldbus function an EtherCAT box serves, from its address and the fieldbus type
 * asked for. Each configuration, whether dimudrive, external job control, machine interface, motor
 * command interface, or machine and performance interface, matches only when it is enabled, has
 * the same fieldbus type, and uses the box's address.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.DimudriveConfiguration;
import de.melvelor.register.domain.config.EJCConfiguration;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

public class FieldbusHandlerDelegate {

	private final IGlobalControlServiceFacade globalControlServiceFacade;

	public FieldbusHandlerDelegate(IGlobalControlServiceFacade globalControlServiceFacade) {
		this.globalControlServiceFacade = globalControlServiceFacade;
	}

	String createFunctionName(EtherCATBox etherCATBox, FieldbusConfiguration.FieldbusType pnoType) {
		String function = null;
		// The address is unboxed here, so a null address would throw NullPointerException.
		int boxAddress = etherCATBox.getAddress();

		DimudriveConfiguration dimudriveConfiguration = globalControlServiceFacade.getDimudriveConfiguration();
		// The checks do not stop at a match: a later matching configuration overwrites an earlier
		// one, so the machine and performance interface wins over the others and dimudrive wins
		// over none.
		if (dimudriveConfiguration.isEnabled() && pnoType.equals(dimudriveConfiguration.getFieldbusType())
				&& boxAddress == dimudriveConfiguration.getEtherCATAddress()) {
			function = "dimudrive interface";
		}

		EJCConfiguration ejcConfiguration = globalControlServiceFacade.getEJCConfiguration();
		if (ejcConfiguration.isEnabled() && pnoType.equals(ejcConfiguration.getFieldbusType()) && boxAddress == ejcConfiguration.getEtherCATAddress()) {
			function = "External JobControl";
		}

		FieldbusConfiguration machineInterfaceConfiguration = globalControlServiceFacade.getMachineInterfaceConfiguration();
		if (machineInterfaceConfiguration.isEnabled() && pnoType.equals(machineInterfaceConfiguration.getFieldbusType()) && boxAddress == machineInterfaceConfiguration.getEtherCATAddress()) {
			function = "machine interface";
		}

		FieldbusConfiguration mciConfiguration = globalControlServiceFacade.getMCIConfiguration();
		if (mciConfiguration.isEnabled() && pnoType.equals(mciConfiguration.getFieldbusType()) && boxAddress == mciConfiguration.getEtherCATAddress()) {
			function = "motor command interface";
		}

		FieldbusConfiguration mapConfiguration = globalControlServiceFacade.getMAPInterfaceConfiguration();
		if (mapConfiguration.isEnabled() && pnoType.equals(mapConfiguration.getFieldbusType()) && boxAddress == mapConfiguration.getEtherCATAddress()) {
			function = "machine and performance interface";
		}
		// Null when no enabled configuration matches both the type and the address.
		return function;
	}

}
