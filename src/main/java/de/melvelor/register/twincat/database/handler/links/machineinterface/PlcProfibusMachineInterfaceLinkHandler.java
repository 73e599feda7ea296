/*
 * Machine interface handler for PROFIBUS. It reads the machine interface configuration from the
 * service facade and, for each unit-expanded link, moves the box-side bit offset forward by one
 * 16-bit word for every unit after the first.
 */
package de.melvelor.register.twincat.database.handler.links.machineinterface;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcProfibusMachineInterfaceLinkHandler extends PlcMachineInterfaceLinkHandler {

    /**
     * Bits reserved per unit on the box side when offsets are shifted.
     */
    private static final int WORD_SIZE = 16;

    public PlcProfibusMachineInterfaceLinkHandler(final VariableLink[] variableLink, final Machine machine,
            final IGlobalControlServiceFacade serviceFacade) {
        super(variableLink, machine, serviceFacade.getMachineInterfaceConfiguration(),
                FieldbusConfiguration.FieldbusType.PROFIBUS);
    }

    @Override
    protected VariableLinkDefinition createVariableLinkDefinition(final PLCProject plcProject, final Box slaveBox,
            final VariableLink link, final int unitIndex, final String plcVariablePath, final String boxVariablePath) {
        // Unit 1 keeps the stored box offset. Unit 3 with a stored box offset of 4 gives
        // (3-1)*16+4 = 36. The PLC-side offset and the bit size stay unchanged.
        return new VariableLinkDefinition(link.getBitOffsetA(),
                (unitIndex - 1) * WORD_SIZE + link.getBitOffsetB(), link.getBitSize(),
                plcProject.getPath() + "^" + plcVariablePath, slaveBox.getPath() + "^" + boxVariablePath);
    }

}
