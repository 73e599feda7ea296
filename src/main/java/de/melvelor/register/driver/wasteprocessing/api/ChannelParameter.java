/*
 * Carries one channel's configuration as an immutable value: the constructor fixes nine primitive
 * settings and the getters only read them. Equality and hashing are value based over all nine
 * fields, so two instances built from the same arguments behave as the same hash key.
 */
package de.melvelor.register.driver.wasteprocessing.api;

/**
 * Immutable holder for one channel's settings; every field is final and set only by the
 * constructor.
 */
public class ChannelParameter {

	private final int channelIndex;
	private final boolean enabled;
	private final int channelToWasteFormats;
	private final int spliceToWasteFormats;
	private final int manuWasteToWasteFormats;
	private final int thresholdWasteMicrometer;
	private final int thresholdWarningMicrometer;
	private final boolean isDetectWhenControllerDisabled;
	private final boolean isDetectWhenNoData;

	/**
	 * The fifth argument is manuWasteToWasteFormats and the sixth spliceToWasteFormats, the
	 * reverse of the field order, so swapping them at a call site still compiles.
	 */
	public ChannelParameter(int channelIndex, boolean enabled, int channelToWasteFormats, int manuWasteToWasteFormats, int spliceToWasteFormats,
			int thresholdWasteMicrometer, int thresholdWarningMicrometer, boolean isDetectWhenControllerDisabled, boolean isDetectWhenNoData) {
		// No argument is checked; zero, negative or out-of-range values are stored exactly as
		// given.
		this.channelIndex = channelIndex;
		this.enabled = enabled;
		this.channelToWasteFormats = channelToWasteFormats;
		this.isDetectWhenControllerDisabled = isDetectWhenControllerDisabled;
		this.isDetectWhenNoData = isDetectWhenNoData;
		// Each field is assigned from the parameter of the same name, so the swapped
		// manuWaste/splice parameter order matters only at call sites, not here.
		this.manuWasteToWasteFormats = manuWasteToWasteFormats;
		this.spliceToWasteFormats = spliceToWasteFormats;
		this.thresholdWasteMicrometer = thresholdWasteMicrometer;
		this.thresholdWarningMicrometer = thresholdWarningMicrometer;
	}

	public int getChannelIndex() {
		return channelIndex;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getChannelToWasteFormats() {
		return channelToWasteFormats;
	}

	public int getSpliceToWasteFormats() {
		return spliceToWasteFormats;
	}

	public int getManuWasteToWasteFormats() {
		return manuWasteToWasteFormats;
	}

	public int getThresholdWasteMicrometer() {
		return thresholdWasteMicrometer;
	}

	public int getThresholdWarningMicrometer() {
		return thresholdWarningMicrometer;
	}

	public boolean isDetectWhenControllerDisabled() {
		return isDetectWhenControllerDisabled;
	}

	public boolean isDetectWhenNoData() {
		return isDetectWhenNoData;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running result by 31 and adds one field, wrapping silently on
		// int overflow; for example channelIndex 2 gives 31*1+2 = 33, then enabled true gives
		// 31*33+1231 = 2254.
		result = prime * result + channelIndex;
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + channelToWasteFormats;
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (isDetectWhenControllerDisabled ? 1231 : 1237);
		result = prime * result + (isDetectWhenNoData ? 1231 : 1237);
		// Every field that equals compares is hashed here, which keeps the hashes of equal objects
		// equal; a field added to one method must be added to the other.
		result = prime * result + manuWasteToWasteFormats;
		result = prime * result + spliceToWasteFormats;
		result = prime * result + thresholdWasteMicrometer;
		result = prime * result + thresholdWarningMicrometer;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference is equal without comparing any fields.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a plain ChannelParameter,
		// which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		ChannelParameter other = (ChannelParameter) obj;
		// Fields are compared one at a time and the first difference returns false.
		if (channelIndex != other.channelIndex)
			return false;
		if (enabled != other.enabled)
			return false;
		if (channelToWasteFormats != other.channelToWasteFormats)
			return false;
		if (isDetectWhenControllerDisabled != other.isDetectWhenControllerDisabled)
			return false;
		if (isDetectWhenNoData != other.isDetectWhenNoData)
			return false;
		if (manuWasteToWasteFormats != other.manuWasteToWasteFormats)
			return false;
		if (spliceToWasteFormats != other.spliceToWasteFormats)
			return false;
		if (thresholdWasteMicrometer != other.thresholdWasteMicrometer)
			return false;
		if (thresholdWarningMicrometer != other.thresholdWarningMicrometer)
			return false;
		return true;
	}

}
