package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface transfer object for arrow keys mode
 *
 */
public interface ArrowKeysModeTransferObject extends AbstractCommand {

    /**
     * The factory sets the new command flag before writing this mode.
     */
    void setArrowKeysMode(short arrowKeysMode);

}
