package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

/**
 * Command to be send via RTC to set the mode for the arrow keys.
 */
public interface ArrowKeysModeTransferObject extends AbstractCommand {

    /**
     * Value goes through unchanged; the factory also sets the new-command flag.
     */
    void setArrowKeysMode(short arrowKeysMode);

}
