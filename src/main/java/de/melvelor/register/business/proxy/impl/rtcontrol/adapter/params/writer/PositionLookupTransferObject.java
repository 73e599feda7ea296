/*
 * Target for one mark lookup: encoder flag, sensor index and measurand index array.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

public interface PositionLookupTransferObject {
	void setReadAbsolutEncoder(boolean readAbsolutEncoder);

	void setSensorIndex(short sensorIndex);

	void setMeasurandIndex(short measurandIndexes[]);
}
