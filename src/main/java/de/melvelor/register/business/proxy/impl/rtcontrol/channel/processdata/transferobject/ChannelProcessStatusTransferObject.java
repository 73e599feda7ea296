/*
 * Getter-only view of channel status: five boolean flags plus nested command status, gate status
 * and two cause sets, one for control-parameter events and one for disabled control.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

public interface ChannelProcessStatusTransferObject
{
	public boolean getNoData();

	public boolean getControlDisabled();

	public boolean getControlParameterEventActive();

	public boolean getSetValueActive();

	public boolean getVirtualPenActive();

	public CommandStatusTransferObject getCommandsStatus();

	public GateStatusTransferObject getGateStatus();

	public CausesTransferObject getControlParameterEventCause();

	public CausesTransferObject getControlDisabledCause();
}
