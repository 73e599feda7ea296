package de.melvelor.register.machine.component.motor;

/**
 * Converter between plant unit addressing and motor indices.
 * A motor can be addressed twofold:
 * - By its own motorIndex (PLC internal motor address)
 * - By the puIndex (PlantUnit index) and the puChannelId
 * 
 *
 */
public class PuMotor {

	public enum PuChannelId {
		LENGTH,
		SIDE,
	}

	private final PuChannelId puChannelId;
	private final int puIndex;
	private final int motorIndex;

	/**
	 * Initializes a new PuMotor by PlantUnit and Channel.
	 * 
	 * @param puIndex PlantUnitIndex
	 * @param puChannelId PlantUnit channel id
	 */
	private PuMotor(int puIndex, PuChannelId puChannelId) {

		this.puChannelId = puChannelId;
		this.puIndex = puIndex;
		// A null channel throws a NullPointerException in the switch.
		int offset = 0;
		switch(puChannelId) {
		case LENGTH:
			offset = 1;
			break;
		case SIDE:
			offset = 2;
			break;
		}
		// Motor indices are 1-based with two per plant unit: LENGTH is odd, SIDE is even. For
		// example, puIndex 0 gives 1 and 2, and puIndex 3 gives 7 and 8.
		this.motorIndex = 2 * puIndex + offset;
	}

	/**
	 * Initializes a new PuMotor by motor index.
	 * 
	 * @param motorIndex motor index (Plc-internal)
	 */
	private PuMotor(int motorIndex) {

		this.motorIndex = motorIndex;
		// Inverse mapping: 7 gives puIndex 3 LENGTH, and 8 gives (8 - 1) / 2 = 3 SIDE. Index 0
		// yields puIndex 0 SIDE, which fromPuIndex never produces.
		this.puIndex = (motorIndex - 1) / 2;
		if(motorIndex % 2 == 1) {
			this.puChannelId = PuChannelId.LENGTH;
		}
		else {
			this.puChannelId = PuChannelId.SIDE;
		}
	}

	/**
	 * Initializes a new PuMotor by motor index.
	 * 
	 * @param motorIndex motor index (Plc-internal)
	 * @return new PuMotor object
	 */
	public static PuMotor fromMotorIndex(int motorIndex) {

		return new PuMotor(motorIndex);
	}

	/**
	 * Initializes a new PuMotor by PlantUnitIndex / PlantUnit-channelId.
	 * 
	 * @param puIndex PlantUnitIndex
	 * @param puChannelId index of plantunit/channel-set
	 * @return new PuMotor object
	 */
	public static PuMotor fromPuIndex(int puIndex, PuChannelId puChannelId) {

		return new PuMotor(puIndex, puChannelId);
	}

	/**
	 * Getter for PlantUnit channel id.
	 * @return PlantUnit channel id.
	 */
	public PuChannelId getPuChannelId() {

		return this.puChannelId;
	}

	/**
	 * Getter for PlantUnitIndex.
	 * @return PlantUnitIndex.
	 */
	public int getPuIndex() {

		return this.puIndex;
	}

	/**
	 * Getter for motorIndex.
	 * @return motorIndex.
	 */
	public int getMotorIndex() {

		return motorIndex;
	}

}
