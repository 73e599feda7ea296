/*
 * Read-only view with a single boolean flag for set-reference-position-X completion.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

public interface AdapterSensorStatusTransferObject
{
	public boolean getSetReferencePositionXDone();
}
