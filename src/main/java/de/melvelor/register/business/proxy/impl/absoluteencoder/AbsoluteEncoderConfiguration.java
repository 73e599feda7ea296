/*
 * Holds the fixed settings of one absolute encoder: its box id, preset position, revolution,
 * single and total range, counting direction, the print unit and axis it is mounted on, and an
 * interface type number. AbsoluteEncoderConfigurationFactory builds instances, and all fields are
 * final, so they are only read afterwards.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.register.business.proxy.impl.absoluteencoder.api.MountPoint;
import de.melvelor.register.domain.config.BoxId;

class AbsoluteEncoderConfiguration {

	/**
	 * The factory maps a stored code of 0 to CLOCKWISE and 1 to COUNTER_CLOCKWISE.
	 */
	static enum CountingDirection {
		CLOCKWISE, COUNTER_CLOCKWISE
	}

	private final BoxId boxId;
	private final int presetPosition;
	private final int revolution;
	private final int singleRange;
	private final int totalRange;
	private final CountingDirection countingDirection;
	private final MountPoint mountPoint;
	/**
	 * Plugin passes 0 when the encoder is reached over EtherCAT and 1 over CANopen.
	 */
	private final int interfaceType;

	AbsoluteEncoderConfiguration(BoxId boxId, int presetPosition, int revolution, int singleRange, int totalRange,
			CountingDirection countingDirection, MountPoint mountPoint, int interfaceType) {
		this.boxId = boxId;
		this.presetPosition = presetPosition;
		this.revolution = revolution;
		this.singleRange = singleRange;
		this.totalRange = totalRange;
		this.countingDirection = countingDirection;
		this.mountPoint = mountPoint;
		this.interfaceType = interfaceType;
	}

	MountPoint getMountPoint() {
		return mountPoint;
	}

	/**
	 * The name says EtherCAT, but Plugin builds this id from the CANopen master's net id when a
	 * CANopen interface is configured.
	 */
	public BoxId getEtherCATAddress() {
		return boxId;
	}

	public int getPresetPosition() {
		return presetPosition;
	}

	public int getRevolution() {
		return revolution;
	}

	public int getSingleRange() {
		return singleRange;
	}

	public int getTotalRange() {
		return totalRange;
	}

	public CountingDirection getCountingDirection() {
		return countingDirection;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

}
