package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

/**
 * This interface must be implemented by objects which shall transfer the 
 * sensor configuration of a rt control adapter to the plc for parametrization or dynamic parameter update.
 *
 */
public interface AdapterSensorToRtcParametersTransferObject {

	/**
	 * @param deviationSelection 0->off 1..4 -> use these index for deviation sensor
	 */
	public void setDeviationSelection(short deviationSelection);
	
	/**
	 * @param sensorIndexForSpeedAndCounter the index of the sensor to measure speed and counter pulses, 0 means no sensor set.
	 */
	public void setSensorIndexForSpeedAndFormatCounter(short sensorIndexForSpeedAndCounter);


	/**
	 * @return the interface for parametrization of the web measuring.
	 */
	public WebMeasuringTransferObject getWebMeasuring();

	
	/**
	 * @return the interface for parametrization of the cylinder measuring.
	 */
	public CylinderMeasuringTransferObject getCylinderMeasuring();
	
	/**
	 * The threshold counts before the color control identifies a failure due to repeated no data.
	 * @param noSensorDataThresholdFormats the number of pulses
	 */
	public void setNoSensorDataThresholdFormats(short noSensorDataThresholdFormats);
	
	
}
