package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

/**
 * This interface must be implemented by a transfer object, 
 * suitable for parametrization and for dynamic parameter update at the 
 * Rt Control Plc. It is intended to set the cylinder measuring parameters.
 * It can then be send to the plc as part of the {@link AdapterSensorToRtcParametersTransferObject}.
 */
public interface CylinderMeasuringTransferObject {

	/** 
	 * The plc index of the specific sensor that scans the reference unit of the cylinder measuring. 
	 *
	 * @param sensorReferenceUnit the plc index of the sensor that scans the reference unit of the cylinder measuring.
	 */
	public void setSensorReferenceUnit(short sensorReferenceUnit);
	
	/**
	 * @param numberOfformats theoretical equivalent formats per cylinder circumference
	 */
	public void setNumberOfFormatsToMeasure(int numberOfformats);
	
	/**
	 * Set the length of a format in [µm]
	 * @param micrometers_int the length a format in micrometer 
	 */
	public void setFormatSizeY(int micrometers_int);
	
	
	/**
	 * 
	 * @param cylinderMeasurementReleased is the cylinder measuring release bit
	 */
	public void setCylinderMeasurementReleased(boolean cylinderMeasurementReleased);
	
}
