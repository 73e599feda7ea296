/*
 * Machine interface handler for PROFINET. It takes the machine interface configuration from the
 * service facade and builds unit-expanded links with the stored bit offsets unchanged, so units
 * differ only in their substituted names.
 */
package de.melvelor.register.twincat.database.handler.links.machineinterface;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcProfinetMachineInterfaceLinkHandler extends PlcMachineInterfaceLinkHandler {

    public PlcProfinetMachineInterfaceLinkHandler(final VariableLink[] variableLink, final Machine machine,
            final IGlobalControlServiceFacade serviceFacade) {
        super(variableLink, machine, serviceFacade.getMachineInterfaceConfiguration(),
                FieldbusConfiguration.FieldbusType.PROFINET);
    }

    @Override
    protected VariableLinkDefinition createVariableLinkDefinition(final PLCProject plcProject, final Box slaveBox,
            final VariableLink link, final int unitIndex, final String plcVariablePath, final String boxVariablePath) {
        // unitIndex is not used here. Every unit gets the same offsets and size, unlike the
        // PROFIBUS variant, which shifts the box offset by 16 bits per unit.
        return new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(),
                link.getBitSize(), plcProject.getPath() + "^" + plcVariablePath, slaveBox.getPath() + "^" + boxVariablePath);
    }

}
