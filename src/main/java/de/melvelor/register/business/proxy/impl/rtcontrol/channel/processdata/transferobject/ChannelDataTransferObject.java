/*
 * Getter-only view of channel data: damped process data as a nested object, plus insetter level,
 * set values and measurand selection.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

public interface ChannelDataTransferObject
{

	public ChannelProcessDataTransferObject getProcessDataDamped();

	public short getInsetterLevel();

	public int getSetValueFix();

	public int getSetValueSeq();

	public int getMeasurandSelection();

	public boolean getMeasurandCylcylActive();

}
