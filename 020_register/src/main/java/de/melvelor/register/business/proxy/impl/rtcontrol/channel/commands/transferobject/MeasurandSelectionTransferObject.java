package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

/**
 * This interface defines all setter methods requested to set the command type + a reference channel number for a measurand selection command.
 */
public interface MeasurandSelectionTransferObject extends AbstractCommand {

    void setCmdType(short cmdType);

    /**
     * Written with setCmdType and the new-command flag by the factory's measurandSelection.
     */
    void setReferenceChannel(int referenceChannel);

}
