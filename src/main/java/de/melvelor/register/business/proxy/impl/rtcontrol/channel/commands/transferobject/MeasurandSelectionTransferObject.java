/*
 * Declares the command setters for choosing a measurand, with its command type and reference
 * channel.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

public interface MeasurandSelectionTransferObject extends AbstractCommand{

    public abstract void setCmdType(int cmdType);

    public abstract void setReferenceChannel(int referenceChannel);

}
