package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface for basic functions of command objects
 *
 */
public interface AbstractCommand {

    /**
     * Sets the flag to define if a new command is send
     *
     * @param newCommand
     */
    void setNewCommand(boolean newCommand);
}
