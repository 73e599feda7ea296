/*
 * Immutable key that identifies a traversebar by PLC index and motor index; value-based equals and
 * hashCode let it serve as a map or set key.
 */
package de.melvelor.register.traversebar.factory;

public class Context {
	private final int plcIndex;
	private final int motorIndex;

	public Context(int plcIndex, int motorIndex) {
		this.plcIndex = plcIndex;
		this.motorIndex = motorIndex;
	}

	public int getPlcIndex() {
		return plcIndex;
	}

	public int getMotorIndex() {
		return motorIndex;
	}

	@Override
	public String toString() {
		return "[Context(plcIndex=" + plcIndex + ", motorIndex=" + motorIndex + ")]";
	}

	@Override
	public int hashCode() {
		// Example with plcIndex 1 and motorIndex 2: 31*1+1 = 32, then 31*32+2 = 994.
		final int prime = 31;
		int result = 1;
		result = prime * result + plcIndex;
		result = prime * result + motorIndex;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Context other = (Context) obj;
		if (plcIndex != other.plcIndex)
			return false;
		if (motorIndex != other.motorIndex)
			return false;
		return true;
	}
}
