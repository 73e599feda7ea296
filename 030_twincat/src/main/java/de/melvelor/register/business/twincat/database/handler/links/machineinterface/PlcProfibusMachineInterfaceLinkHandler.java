/*
 * Creates machine interface links for PROFIBUS, gated on the configuration from
 * getMachineInterfaceConfiguration being enabled and set to PROFIBUS. For each unit of a template
 * link, it moves the box-side bit offset forward by one 16-bit word per unit.
 */
package de.melvelor.register.business.twincat.database.handler.links.machineinterface;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;

public class PlcProfibusMachineInterfaceLinkHandler extends PlcMachineInterfaceLinkHandler {

    /**
     * Bits added to the box-side offset for each unit after the first.
     */
    private final static int WORD_SIZE = 16;

    public PlcProfibusMachineInterfaceLinkHandler(VarLink[] variableLink, Machine machine,
            IGlobalControlServiceFacade serviceFacade) {
        super(variableLink, machine, serviceFacade.getMachineInterfaceConfiguration(),
                FieldbusConfiguration.FieldbusType.PROFIBUS);
    }

    @Override
    protected VariableLinkDefinition createVariableLinkDefinition(PLCProject plcProject, Box slaveBox, VarLink link,
            int unitIndex, String plcVariablePath, String boxVariablePath) {
        // The box offset is (unitIndex - 1) * 16 plus the link's own offset. Unit 1 keeps the
        // offset as given, and unit 3 with offset 4 gets 36. The PLC-side offset is never shifted.
        return new VariableLinkDefinition((int) link.getBitOffsetA(),
                (unitIndex - 1) * WORD_SIZE + (int) link.getBitOffsetB(), (int) link.getBitSize(),
                plcProject.getPath() + "^" + plcVariablePath, slaveBox.getPath() + "^" + boxVariablePath);
    }
}
