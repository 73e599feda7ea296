package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

/**
 * This interface defines all setter methods requested to send disable controller commands via RTC.
 */
public interface DisableControllerTransferObject extends AbstractCommand {

    /** Disables the register control the real time control program will send to the print unit. */
    void setDisableController(boolean disableController);

}
