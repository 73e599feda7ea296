/*
 * Maps between a motor index and a PU index with its LENGTH or SIDE channel: LENGTH gives 2·pu+1,
 * SIDE gives 2·pu+2. For example, PU 1 SIDE is motor 4, and motor 4 maps back to (4−1)/2 = 1 and,
 * being even, to SIDE. Motor 0 maps to PU 0 SIDE, which maps forward to 2.
 */
package de.melvelor.register.business.proxy.impl.motor;

public class PuMotor {
	public static enum PuChannelId {
		LENGTH, SIDE
	}

	private final PuChannelId puChannelId;
	private final int puIndex;
	private final int motorIndex;

	private PuMotor(final int puIndex, final PuChannelId puChannelId) {
		this.puChannelId = puChannelId;
		this.puIndex = puIndex;
		int offset = 0;
		switch (puChannelId) {
			case LENGTH:
				offset = 1;
				break;
			case SIDE:
				offset = 2;
				break;
			default:
				break;
		}
		this.motorIndex = 2 * puIndex + offset;
	}
	
	private PuMotor(final int motorIndex) {
		this.motorIndex = motorIndex;
		this.puIndex = (motorIndex - 1) / 2;
		if (motorIndex % 2 == 1) {
			puChannelId = PuChannelId.LENGTH;
		} else {
			puChannelId = PuChannelId.SIDE;
		}
	}
	
	public static PuMotor fromMotorIndex(final int motorIndex) {
		return new PuMotor(motorIndex);
	}

	public static PuMotor fromPuIndex(final int puIndex,
			final PuChannelId puChannelId) {
		return new PuMotor(puIndex, puChannelId);
	}

	public PuChannelId getPuChannelId() {
		return puChannelId;
	}

	public int getPuIndex() {
		return puIndex;
	}

	public int getMotorIndex() {
		return motorIndex;
	}

}
