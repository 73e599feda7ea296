/*
 * Switches the chart recorder filter between released and retrieved states.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

public interface ChartRecorderFilterRealtime {

	void releaseFilter() throws RealtimeException;

	void retrieveFilter() throws RealtimeException;

}
