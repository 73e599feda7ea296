/*
 * Holds one incremental encoder's decoded settings for read-only use.
 * IncrementalEncoderConfigurationBuilder.build turns stored parameter codes into source, clock and
 * trigger objects and passes them, with the slave address and flags, to the constructor. The
 * getters then return those values unchanged.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;

/**
 * Immutable holder. All fields are final and set once in the constructor.
 */
class IncrementalEncoderConfigurationImpl implements
		IncrementalEncoderConfiguration {
	private final int encoderID;
	private final BoxId etherCatSlaveAddress;
	/**
	 * Either a Central or a Single object, so callers test with instanceof before reading the
	 * Single-only measured unit index and inversion flag.
	 */
	private final Source source;
	/**
	 * From the builder, code 0 gives the FormatReferredImpl instance from getInstance and code 1 a
	 * PathReferredImpl carrying the path length.
	 */
	private final Clock clock;
	private final int resolutionDigits;
	/**
	 * The builder maps stored codes 0 to 6 here, for example code 4 gives PROXI_ZERO_AT_PROXI.
	 */
	private final Trigger trigger;
	private final boolean isProxiEdgeLevel;
	private final boolean isCountingDirectionCounterClockwise;
	private final boolean isFiltered;

	/**
	 * Arguments are stored unchecked, so null values pass through to the getters. The ID keeps
	 * whatever base the caller used.
	 */
	IncrementalEncoderConfigurationImpl(int encoderID,
			BoxId etherCatSlaveAddress, Source source, Clock clock,
			int resolutionDigits, Trigger trigger,
			boolean isProxiEdgeLevel, boolean isCountingDirectionCounterClockwise,
			boolean isFiltered) {
		this.encoderID = encoderID;
		this.etherCatSlaveAddress = etherCatSlaveAddress;
		this.source = source;
		this.clock = clock;
		this.resolutionDigits = resolutionDigits;
		this.trigger = trigger;
		this.isProxiEdgeLevel = isProxiEdgeLevel;
		this.isCountingDirectionCounterClockwise = isCountingDirectionCounterClockwise;
		this.isFiltered = isFiltered;

	}

	@Override
	public int getID() {
		return encoderID;
	}

	@Override
	public BoxId getEtherCatSlaveAddress() {
		return etherCatSlaveAddress;
	}

	@Override
	public Source getSource() {
		return source;
	}

	@Override
	public Clock getClock() {
		return clock;
	}

	@Override
	public int getResolutionDigits() {
		return resolutionDigits;
	}

	@Override
	public Trigger getTrigger() {
		return trigger;
	}

	@Override
	public boolean isProxiEdgeLevel() {
		return isProxiEdgeLevel;
	}

	@Override
	public boolean isCountingDirectionCounterClockwise() {
		return isCountingDirectionCounterClockwise;
	}

	@Override
	public boolean isFiltered() {
		return isFiltered;
	}

}
