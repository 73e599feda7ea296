/*
 * Sends one of two fixed filter values to the controller. releaseFilter writes the unfiltered
 * value and retrieveFilter writes the filtered one. Each sets the value on the shared transfer
 * object and then writes that object.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChartRecorderFilterTransferObject;

public class ChartRecorderFilterRealtimeImpl extends RealtimeCommonImpl implements ChartRecorderFilterRealtime {

	private final ChartRecorderFilterValues chartRecorderFilterValues;
	private final ChartRecorderFilterTransferObject chartRecorderTransferObject;

	/**
	 * The filter values are fixed here; switching later only chooses between the two stored
	 * shorts.
	 */
	public ChartRecorderFilterRealtimeImpl(Listenable<PlcConnectionState> plcConnectionStateListenable,
			ChartRecorderFilterValues chartRecorderFilterValues,
			ChartRecorderFilterTransferObject chartRecorderTransferObject) {
		super(plcConnectionStateListenable);
		this.chartRecorderFilterValues = chartRecorderFilterValues;
		this.chartRecorderTransferObject = chartRecorderTransferObject;
	}

	@Override
	public void releaseFilter() throws RealtimeException {
		this.chartRecorderTransferObject.setFilterValue(this.chartRecorderFilterValues.getUnfilteredValue());
		this.writeTransferObject(this.chartRecorderTransferObject);
	}

	@Override
	public void retrieveFilter() throws RealtimeException {
		this.chartRecorderTransferObject.setFilterValue(this.chartRecorderFilterValues.getFilteredValue());
		this.writeTransferObject(this.chartRecorderTransferObject);
	}

}
