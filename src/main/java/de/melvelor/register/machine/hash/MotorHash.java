/*
 * Immutable value pairing a zero-based motor index with an sps motor index and a LENGTH or SIDE
 * tag; comparison, equality and hashing depend on the motor index alone.
 */
package de.melvelor.register.machine.hash;

public final class MotorHash implements Comparable<MotorHash> {
	
	public enum MotorIdentification {
		LENGTH,
		SIDE
	}
	
	private final int motorIndex;
	private final int spsMotorIndex;
	private final MotorIdentification motorIdentification;
	
	/**
	 * Values are stored unchecked; print unit 1 gets motor 2 (LENGTH, sps 3) and motor 3 (SIDE,
	 * sps 4).
	 */
	public MotorHash(int motorIndex, int spsMotorIndex, MotorIdentification motorIdentification) {
		this.motorIndex = motorIndex;
		this.spsMotorIndex = spsMotorIndex;
		this.motorIdentification = motorIdentification;
	}
	
	public int getIndex() {
		return motorIndex;
	}
	
	public int getSpsIndex() {
		return spsMotorIndex;
	}
	
	public MotorIdentification getMotorIdentification() {
		return motorIdentification;
	}

	@Override
	public int compareTo(MotorHash o) {
		return Integer.valueOf(motorIndex).compareTo(o.motorIndex);
	}
	
	// Only the motor index takes part in hashCode and equals
	@Override
	public int hashCode() {
		// The hash is 43 plus the index, so equal indices give equal hashes as equals requires;
		// index 7 hashes to 50.
		final int prime = 43;
		return prime + motorIndex;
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
		MotorHash other = (MotorHash) obj;
		if (motorIndex != other.motorIndex) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return MotorHash.class.getSimpleName() + "[" + "motor index:" + motorIndex + ", " + "sps motor index:" + spsMotorIndex + ", " + "id:" + motorIdentification + "]";
	}
}
