/*
 * Holds the chart recorder filter writer and the length and side channel writers of one control
 * unit. It exposes them through their interface types and starts and stops them as a group.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

class ControlUnitRealtimeImpl implements ControlUnitRealtime {

	private final ChartRecorderFilterRealtimeImpl chartRecorderFilterRealtimeImpl;
	private final ChannelRealtimeImpl lengthChannelRealtime;
	private final ChannelRealtimeImpl sideChannelRealtime;

	ControlUnitRealtimeImpl(ChartRecorderFilterRealtimeImpl chartRecorderFilterRealtimeImpl,
			ChannelRealtimeImpl lengthChannelRealtime,
			ChannelRealtimeImpl sideChannelRealtime) {
		this.chartRecorderFilterRealtimeImpl = chartRecorderFilterRealtimeImpl;
		this.lengthChannelRealtime = lengthChannelRealtime;
		this.sideChannelRealtime = sideChannelRealtime;
	}

	@Override
	public ChartRecorderFilterRealtime getChartRecorderFilterRealtime() {
		return this.chartRecorderFilterRealtimeImpl;
	}

	@Override
	public ChannelRealtime getLengthChannelRealtime() {
		return this.lengthChannelRealtime;
	}

	@Override
	public ChannelRealtime getSideChannelRealtime() {
		return this.sideChannelRealtime;
	}

	/**
	 * Starts the chart recorder writer first, then the length channel, then the side channel.
	 */
	void start() {
		this.chartRecorderFilterRealtimeImpl.start();
		this.lengthChannelRealtime.start();
		this.sideChannelRealtime.start();
	}

	/**
	 * Stops in the exact reverse of start: side, then length, then the chart recorder writer.
	 */
	void shutdown() {
		this.sideChannelRealtime.shutdown();
		this.lengthChannelRealtime.shutdown();
		this.chartRecorderFilterRealtimeImpl.shutdown();
	}

}
