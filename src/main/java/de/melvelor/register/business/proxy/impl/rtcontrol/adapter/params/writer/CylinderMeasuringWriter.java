package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

/**
 * This class writes the current values in the {@link CylinderParameter} to a 
 * {@link CylinderMeasuringTransferObject}.
 *
 */
class CylinderMeasuringWriter {

	/**
	 * This writes the values of the {@link CylinderParameter} object to the transfer object.
	 * 
	 * @param cylinderParameter the holder for the current values
	 * @param transferObject the object for communication with the rt control
	 */
	static void writeTransferObject(CylinderParameter cylinderParameter, CylinderMeasuringTransferObject transferObject) {
		// Copies the four values unchanged, with no conversion or range check. The format size
		// stays in micrometers and the count is passed as given, including zero or negative
		// values.
		transferObject.setCylinderMeasurementReleased(cylinderParameter.isCylinderMeasuringReleased());
		transferObject.setSensorReferenceUnit(cylinderParameter.getSensorReferenceUnitPlcIndex());
		transferObject.setFormatSizeY(cylinderParameter.getFormatSizeYMicrometers());
		transferObject.setNumberOfFormatsToMeasure(cylinderParameter.getNumberOfFormatsToMeasure());
		
	}
}
