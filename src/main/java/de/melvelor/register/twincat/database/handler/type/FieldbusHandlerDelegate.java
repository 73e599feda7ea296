/*
 * Works out which interface an EtherCAT fieldbus box serves by comparing its address with four
 * interface configurations read from the global control service facade. The EtherCAT box handlers
 * share this lookup to build their display names.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.DimudriveConfiguration;
import de.melvelor.register.domain.config.EJCConfiguration;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

public class FieldbusHandlerDelegate {

    private final IGlobalControlServiceFacade globalControlServiceFacade;

    public FieldbusHandlerDelegate(final IGlobalControlServiceFacade globalControlServiceFacade) {
        this.globalControlServiceFacade = globalControlServiceFacade;
    }

    /**
     * A configuration matches when it is enabled, uses the requested fieldbus type and holds the
     * box's EtherCAT address. The checks run in a fixed order and each match overwrites the
     * earlier result, so the last match wins. For example, if both the external job control and
     * the motor command interface are enabled for PROFIBUS at the same address, the result is
     * "motor command interface".
     */
    String createFunctionName(final EtherCATBox etherCATBox, final FieldbusConfiguration.FieldbusType pnoType) {
        // Stays null when none of the four configurations matches, and that null is returned to
        // the caller.
        String function = null;

        int boxAddress = etherCATBox.getAddress();

        DimudriveConfiguration dimudriveConfiguration = this.globalControlServiceFacade.getDimudriveConfiguration();
        if (dimudriveConfiguration.isEnabled() && pnoType.equals(dimudriveConfiguration.getFieldbusType()) && boxAddress == dimudriveConfiguration.getEtherCATAddress()) {
            function = "dimudrive interface";
        }

        EJCConfiguration ejcConfiguration = this.globalControlServiceFacade.getEJCConfiguration();
        if (ejcConfiguration.isEnabled() && pnoType.equals(ejcConfiguration.getFieldbusType()) && boxAddress == ejcConfiguration.getEtherCATAddress()) {
            function = "External JobControl";
        }

        FieldbusConfiguration machineInterfaceConfiguration = this.globalControlServiceFacade.getMachineInterfaceConfiguration();
        if (machineInterfaceConfiguration.isEnabled() && pnoType.equals(machineInterfaceConfiguration.getFieldbusType()) && boxAddress == machineInterfaceConfiguration.getEtherCATAddress()) {
            function = "machine interface";
        }

        // Checked last, so a match here takes precedence over all earlier matches.
        FieldbusConfiguration mciConfiguration = this.globalControlServiceFacade.getMCIConfiguration();
        if (mciConfiguration.isEnabled() && pnoType.equals(mciConfiguration.getFieldbusType()) && boxAddress == mciConfiguration.getEtherCATAddress()) {
            function = "motor command interface";
        }

        return function;
    }

}
