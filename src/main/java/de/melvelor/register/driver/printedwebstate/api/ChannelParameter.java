/*
 * Holds the five integer settings for one channel as an immutable value. Equality and hashing
 * cover all five fields, so instances can be compared or kept in hash-based collections.
 */
package de.melvelor.register.driver.printedwebstate.api;

public class ChannelParameter {
	private final int channelIndex;
	private final int thresholdOutOfRangeMicrometer;
	private final int numberFormatsOnWeb;
	private final int noDataThresholdFormats;
	private final int outOfRangeThresholdFormats;
	
	/**
	 * Argument order differs from field order: the format count comes second and the micrometer
	 * threshold third, so swapping them still compiles. No value is checked for range or sign.
	 */
	public ChannelParameter(int channelIndex, int numberFormatsOnWeb, int thresholdOutOfRangeMicrometer, int noDataThresholdFormats,
			int outOfRangeThresholdFormats) {
		this.channelIndex = channelIndex;
		this.numberFormatsOnWeb = numberFormatsOnWeb;
		this.thresholdOutOfRangeMicrometer = thresholdOutOfRangeMicrometer;
		this.noDataThresholdFormats = noDataThresholdFormats;
		this.outOfRangeThresholdFormats = outOfRangeThresholdFormats;
	}
	
	public int getChannelIndex() {
		return channelIndex;
	}
	
	public int getThresholdOutOfRangeMicrometer() {
		return thresholdOutOfRangeMicrometer;
	}
	
	public int getNumberFormatsOnWeb() {
		return numberFormatsOnWeb;
	}
	
	public int getNoDataThresholdFormats() {
		return noDataThresholdFormats;
	}
	
	public int getOutOfRangeThresholdFormats() {
		return outOfRangeThresholdFormats;
	}
	
	@Override
	public int hashCode() {
		// Folds each field into the hash with the usual multiply-by-31 scheme. A field added to
		// hashCode must also be compared in equals, so that equal objects keep equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + channelIndex;
		result = prime * result + noDataThresholdFormats;
		result = prime * result + numberFormatsOnWeb;
		result = prime * result + outOfRangeThresholdFormats;
		result = prime * result + thresholdOutOfRangeMicrometer;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a plain ChannelParameter.
		if (getClass() != obj.getClass()) return false;
		ChannelParameter other = (ChannelParameter) obj;
		if (channelIndex != other.channelIndex) return false;
		if (noDataThresholdFormats != other.noDataThresholdFormats)
			return false;
		if (numberFormatsOnWeb != other.numberFormatsOnWeb) return false;
		if (outOfRangeThresholdFormats != other.outOfRangeThresholdFormats)
			return false;
		if (thresholdOutOfRangeMicrometer != other.thresholdOutOfRangeMicrometer)
			return false;
		return true;
	}
}
