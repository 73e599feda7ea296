/*
 * Getter-only view of three int process values, nested in ChannelDataTransferObject as damped
 * data.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

public interface ChannelProcessDataTransferObject
{
	public int getMeasuringMarkDeviation();

	public int getControlError();

	public int getDistance();
}
