/*
 * Converts between three ways of naming a channel: control unit plus LENGTH or SIDE, a zero-based
 * HMI index, and an RTC index that starts at 1. Each control unit owns two consecutive HMI
 * indices, LENGTH even and SIDE odd.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

public class CuChannel
{
	private static final int indexOfFirstRtcChannel = 1;
	
	private final CuChannelId cuChannelId;
	private final int cuIndex;
	private final int channelHmiIndex;

	private CuChannel(CuChannelId cuChannelId, int cuIndex)
	{
		this.cuChannelId = cuChannelId;
		this.cuIndex = cuIndex;
		int offset = 0;
		switch (cuChannelId)
		{
		case LENGTH:
			offset = 0;
			break;
		case SIDE:
			offset = 1;
			break;
		}
		// For example, cuIndex 3 with SIDE gives 2*3+1 = 7.
		this.channelHmiIndex = 2 * cuIndex + offset;
	}

	private CuChannel(int channelHmiIndex)
	{
		CuChannelId[] map = new CuChannelId[] { CuChannelId.LENGTH, CuChannelId.SIDE };

		this.channelHmiIndex = channelHmiIndex;
		// For HMI index 7, 7/2 = 3 gives the unit, and 7%2 = 1 selects SIDE from the array.
		this.cuIndex = channelHmiIndex / 2;
		this.cuChannelId = map[channelHmiIndex % 2];
	}

	/**
	 * rtcChannelIndex must be at least 1. Index 8 becomes HMI 7, while 0 would give HMI -1, and -1
	 * % 2 is -1, which lies outside the array.
	 */
	public static CuChannel FromRtcChannelIndex(int rtcChannelIndex)
	{
		return new CuChannel(rtcChannelIndex - indexOfFirstRtcChannel);
	}

	public static CuChannel FromCuIndex(CuChannelId cuChannelId, int cuIndex)
	{
		return new CuChannel(cuChannelId, cuIndex);
	}

	public CuChannelId getCuChannelId()
	{
		return cuChannelId;
	}

	public int getCuIndex()
	{
		return cuIndex;
	}

	public int getHmiChannelIndex()
	{
		return channelHmiIndex;
	}

	public int getRtcChannelIndex()
	{
		return channelHmiIndex + indexOfFirstRtcChannel;
	}
}
