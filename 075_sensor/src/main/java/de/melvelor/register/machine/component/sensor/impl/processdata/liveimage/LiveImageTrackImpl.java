/*
 * An immutable value pairing an integer value range with the color channels that make up one live
 * image track. The array is copied on the way in and on the way out.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;

/**
 * Eine LiveImageTrack beschreibt einen Wertebereich (Anfang bis Ende)
 * und besteht aus mehreren Farbkanälen.
 */
public final class LiveImageTrackImpl implements LiveImageTrack {
	
	private final Range<Integer> rangeOfValues;
	private final ColorChannel[] colorChannels;

	public LiveImageTrackImpl(Range<Integer> rangeOfValues, ColorChannel[] colorChannels) {
		this.rangeOfValues = rangeOfValues;
		this.colorChannels = new ColorChannel[colorChannels.length];
		// This is a shallow copy: later changes to the caller's array do not reach this track, but
		// the ColorChannel objects themselves are shared.
		System.arraycopy(colorChannels, 0, this.colorChannels, 0, colorChannels.length);
	}

	@Override
	public ColorChannel[] getColorChannels() {
		// Each call returns a fresh array, so a caller that reorders or nulls entries cannot
		// corrupt the track's own channels.
		ColorChannel[] result = new ColorChannel[colorChannels.length];
		System.arraycopy(colorChannels, 0, result, 0, result.length);
		return result;
	}

	@Override
	public Range<Integer> getRangeOfValues() {
		return rangeOfValues;
	}
}
