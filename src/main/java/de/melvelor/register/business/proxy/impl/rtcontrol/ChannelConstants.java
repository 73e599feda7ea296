/*
 * Reads the channel count once from the controller variable .CHN_MAX at construction and caches
 * it. A failed read throws ConnectivityException, and then no instance is created.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;

public class ChannelConstants
{
	private final int numberOfChannels;
	
	ChannelConstants(ReadService readService) throws ConnectivityException
	{
		numberOfChannels = readService.doRead(ReadableUInt.class, ".CHN_MAX").getValue();
	}

	public int getNumberOfChannels()
	{
		return numberOfChannels;
	}
}
