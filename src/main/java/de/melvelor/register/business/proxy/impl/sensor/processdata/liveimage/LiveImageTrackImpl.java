/*
 * Holds a live image track's value range and its colour channels. The channel array is copied on
 * construction and on every getColorChannels call, so neither the caller's array nor one handed
 * out can alter the stored channels; the range is kept and returned as passed.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;

public final class LiveImageTrackImpl implements LiveImageTrack {
	private final Range<Integer> rangeOfValues;
	private final ColorChannel[] colorChannels;

	public LiveImageTrackImpl(Range<Integer> rangeOfValues, ColorChannel[] colorChannels) {
		this.rangeOfValues = rangeOfValues;
		this.colorChannels = new ColorChannel[colorChannels.length];
		System.arraycopy(colorChannels, 0, this.colorChannels, 0, this.colorChannels.length);
	}

	public ColorChannel[] getColorChannels() {
		final ColorChannel[] result = new ColorChannel[colorChannels.length];
		System.arraycopy(colorChannels, 0, result, 0, result.length);
		return result;
	}

	public Range<Integer> getRangeOfValues() {
		return rangeOfValues;
	}
}
