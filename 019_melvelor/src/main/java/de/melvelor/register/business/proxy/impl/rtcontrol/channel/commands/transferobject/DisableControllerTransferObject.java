/*
 * Carries the controller disable flag that the factory sets together with the new-command flag.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface transferobject to enable/disable controller
 *
 */
public interface DisableControllerTransferObject extends AbstractCommand {

    void setDisableController(boolean disableController);
}
