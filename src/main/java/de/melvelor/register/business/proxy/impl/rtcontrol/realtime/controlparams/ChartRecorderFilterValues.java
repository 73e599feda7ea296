/*
 * Immutable pair of 16-bit filter values, set once in the constructor, that
 * ChartRecorderFilterRealtimeImpl writes for the unfiltered and filtered states.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

public final class ChartRecorderFilterValues {

	private final short unfilteredValue;
	private final short filteredValue;

	public ChartRecorderFilterValues(short unfilteredValue, short filteredValue) {
		this.unfilteredValue = unfilteredValue;
		this.filteredValue = filteredValue;
	}

	public short getUnfilteredValue() {
		return this.unfilteredValue;
	}

	public short getFilteredValue() {
		return this.filteredValue;
	}

}
