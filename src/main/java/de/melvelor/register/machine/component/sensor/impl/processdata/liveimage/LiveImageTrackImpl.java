/*
 * Holds one live-image track: a value range and an array of color channels. The constructor and
 * the getter each copy the array, so neither the caller's array nor the returned array can change
 * the stored one. The channel objects and the range are kept by reference, not copied.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;

public final class LiveImageTrackImpl implements LiveImageTrack {

	private final Range<Integer> rangeOfValues;
	private final ColorChannel[] colorChannels;

	public LiveImageTrackImpl(Range<Integer> rangeOfValues, ColorChannel[] colorChannels) {
		this.rangeOfValues = rangeOfValues;
		// A null array throws NullPointerException here, at the length read.
		this.colorChannels = new ColorChannel[colorChannels.length];
		System.arraycopy(colorChannels, 0, this.colorChannels, 0, this.colorChannels.length);
	}

	public ColorChannel[] getColorChannels() {
		ColorChannel[] result = new ColorChannel[colorChannels.length];
		System.arraycopy(colorChannels, 0, result, 0, result.length);
		return result;
	}

	@Override
	public Range<Integer> getRangeOfValues() {
		return rangeOfValues;
	}

}
