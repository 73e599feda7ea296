/*
 * Exposes nine boolean cause flags through getters only; ChannelProcessStatusTransferObject
 * returns one instance for control-parameter-event causes and one for control-disabled causes.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

public interface CausesTransferObject
{
	public boolean getExternalAcceleration();

	public boolean getLowSpeed();

	public boolean getNegativeAcceleration();

	public boolean getOutlier();

	public boolean getOutlierEvent();

	public boolean getPositiveAcceleration();

	public boolean getSplice();

	public boolean getManualMotorCommand();

	public boolean getExternalDisabled();
}
