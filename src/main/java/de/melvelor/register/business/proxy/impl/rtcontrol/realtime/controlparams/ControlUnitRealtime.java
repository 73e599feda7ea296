/*
 * Exposes a control unit's chart recorder filter writer and its length and side channel writers.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

public interface ControlUnitRealtime {

	public ChartRecorderFilterRealtime getChartRecorderFilterRealtime();
	public ChannelRealtime getLengthChannelRealtime();
	public ChannelRealtime getSideChannelRealtime();

}
