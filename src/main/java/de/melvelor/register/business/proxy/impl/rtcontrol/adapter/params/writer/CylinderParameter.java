package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

/**
 * This class holds the values for the cylinder measuring, scanned by a sensor at the virtual unit of a rt control adapter.
 *
 */
public final class CylinderParameter {

	/**
	 * All fields are final and set only in the constructor, so an instance cannot change after it
	 * is built and can be shared between writers.
	 */
	private final boolean cylinderMeasuringReleased;
	private final short sensorReferenceUnitPlcIndex;
	private final int formatSizeYMicrometers;
	private final int numberOfFormatsToMeasure;
	
	
	/**
	 * @param cylinderMeasuringReleased the cylinder measuring release bit
	 * @param sensorReferenceUnitPlcIndex the plc index of the sensor that scans the reference trace of the cylinder
	 * @param formatSizeYMicrometers the length of the unit (here it is a cylinder piece) in micrometers
	 * @param numberOfFormatsToMeasure number of units, here it is the number of equivalent formats per cylinder circumference.
	 */
	public  CylinderParameter(
				boolean cylinderMeasuringReleased,
				short sensorReferenceUnitPlcIndex,
				int formatSizeYMicrometers,
				int numberOfFormatsToMeasure
	){
		// Nothing is validated here, so a zero or negative format size or format count is stored
		// and forwarded as given.
		this.cylinderMeasuringReleased = cylinderMeasuringReleased;
		this.sensorReferenceUnitPlcIndex = sensorReferenceUnitPlcIndex;
		this.formatSizeYMicrometers = formatSizeYMicrometers;
		this.numberOfFormatsToMeasure = numberOfFormatsToMeasure;
	}

	public boolean isCylinderMeasuringReleased() {
		return cylinderMeasuringReleased;
	}
	
	public short getSensorReferenceUnitPlcIndex() {
		return sensorReferenceUnitPlcIndex;
	}

	public int getFormatSizeYMicrometers() {
		return formatSizeYMicrometers;
	}

	public int getNumberOfFormatsToMeasure() {
		return numberOfFormatsToMeasure;
	}
	
}
