/*
 * Holds the channel position in whole formats, as computed by WebLengthsWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

public interface WebLengthsTransferObject {

	public void setChannelPositionFormats(int channelPositionFormats);
}
