/*
 * Creates machine interface links for PROFINET, gated on the configuration from
 * getMachineInterfaceConfiguration being enabled and set to PROFINET. The base class expands
 * template links, and each unit's definition here differs only in its names.
 */
package de.melvelor.register.business.twincat.database.handler.links.machineinterface;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;

public class PlcProfinetMachineInterfaceLinkHandler extends PlcMachineInterfaceLinkHandler {

    public PlcProfinetMachineInterfaceLinkHandler(VarLink[] variableLink, Machine machine,
            IGlobalControlServiceFacade serviceFacade) {
        super(variableLink, machine, serviceFacade.getMachineInterfaceConfiguration(),
                FieldbusConfiguration.FieldbusType.PROFINET);
    }

    @Override
    protected VariableLinkDefinition createVariableLinkDefinition(PLCProject plcProject, Box slaveBox, VarLink link,
            int unitIndex, String plcVariablePath, String boxVariablePath) {
        // Offsets and size pass through unchanged for every unit, unlike the PROFIBUS handler,
        // which shifts the box offset per unit. The owner path and caret prefix are added to both
        // paths here.
        return new VariableLinkDefinition(
                (int) link.getBitOffsetA(),
                (int) link.getBitOffsetB(),
                (int) link.getBitSize(),
                plcProject.getPath() + "^" + plcVariablePath,
                slaveBox.getPath() + "^" + boxVariablePath);
    }
}
