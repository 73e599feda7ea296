package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

/**
 *  This interface must be implemented by a transfer object, 
 *  suitable for parametrization and for dynamic parameter update at the 
 *  Rt Control Plc. It is intended to set reference and web measuring (see {@link WebMeasuringTransferObject}) positions as search indicies.
 *
 */
public interface PositionLookupTransferObject {
	
	
	/**
	 * @param readAbsolutEncoder set to true, if the machine component should read its absolute encoder.
	 */
	public void setReadAbsolutEncoder(boolean readAbsolutEncoder);
	
	/**
	 * Plc sensor index always refers to the sensor of its rt control adapter.
	 * @param sensorIndex set the index of the sensor that must measure the position
	 */
	public void setSensorIndex(short sensorIndex);
	
	/**
	 * 
	 * The measurandIndex must point to the measurand in the measurand sequence of the sensor.
	 * 
	 * @param measurandIndex points to the measurand. If it is not set or no mark is available the method is called with
	 * {@link de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants#getNotAvailable()}
	 */
	public void setMeasurandIndex(short measurandIndex);
	
	
}
