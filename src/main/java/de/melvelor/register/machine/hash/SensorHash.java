/*
 * Immutable value pairing a zero-based sensor index with an sps sensor index and a FIRST or SECOND
 * tag; compareTo, equals and hashCode look only at the sensor index, so a FIRST and a SECOND
 * sensor with the same index would count as one element.
 */
package de.melvelor.register.machine.hash;

public final class SensorHash implements Comparable<SensorHash> {

	public enum SensorIdentification {
		FIRST,
		SECOND
	}
	
	private final int sensorIndex;
	private final int spsSensorIndex;
	private final SensorIdentification sensorIdentification;
	
	/**
	 * With three print units, PrintUnitHash gives print unit 0 sensor 0 (sps 1, FIRST) and sensor
	 * 3 (sps 4, SECOND).
	 */
	public SensorHash(int sensorIndex, int spsSensorIndex, SensorIdentification sensorIdentification) {
		this.sensorIndex = sensorIndex;
		this.spsSensorIndex = spsSensorIndex;
		this.sensorIdentification = sensorIdentification;
	}
	
	public int getIndex() {
		return sensorIndex;
	}
	
	public int getSpsIndex() {
		return spsSensorIndex;
	}
	
	public SensorIdentification getSensorIdentification() {
		return sensorIdentification;
	}
	
	@Override
	public int compareTo(SensorHash o) {
		return Integer.valueOf(sensorIndex).compareTo(o.sensorIndex);
	}
	
	// Only the sensor index takes part in hashCode and equals
	@Override
	public int hashCode() {
		// Index 0 hashes to 43 and index 3 to 46.
		final int prime = 43;
		return prime + sensorIndex;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SensorHash other = (SensorHash) obj;
		if (sensorIndex != other.sensorIndex) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return SensorHash.class.getSimpleName() + "[" + "sensor index:" + sensorIndex + ", " + "sps sensor index:" + spsSensorIndex + ", " + "id:" + sensorIdentification + "]";
	}
}
