/*
 * Read result that carries a channel's customer controller weight as a short.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.reader.controllerweight;

public interface ControllerWeightTransferObject{
	public short getWeigthCustomer();
}
