/*
 * Groups, for one indexed register control, a length channel, a side channel and the commands of
 * its control unit.
 */
package de.melvelor.register.machinestate.functioncontrol.register;

import de.melvelor.register.machinestate.functioncontrol.register.commands.ControlUnitCommands;

public interface RegisterControl {

    int getIndex();

    ControlChannel getControlChannelLength();

    ControlChannel getControlChannelSide();

    ControlUnitCommands getControlUnitCommands();
    
}
