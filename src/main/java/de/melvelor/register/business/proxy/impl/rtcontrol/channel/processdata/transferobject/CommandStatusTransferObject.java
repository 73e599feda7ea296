/*
 * Getter-only view of command status: short mode codes, an accepted flag and an int reference
 * channel.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

public interface CommandStatusTransferObject
{
	public short getArrowKeysMode();

	public boolean getIsSetValueTransferDistanceAccepted();

	public short getMeasurandSelectionMode();

	public int getMeasurandSelectionReferenceChannel();

	public short getProcessedSetValueCommandType();
}
