/*
 * Getter-only view of three int mark statuses, nested in ChannelProcessStatusTransferObject as
 * gate status.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

public interface GateStatusTransferObject
{
	public int getSeqReferenceMarkStatus();

	public int getFixReferenceMarkStatus();

	public int getMeasuringMarkStatus();
}
