/*
 * Holds a live image track's integer value range and its color channels, copying the channel array
 * on construction and on every read so callers cannot alter the stored array.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.register.business.proxy.impl.util.Range;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImageTrack;

public final class LiveImageTrackImpl implements LiveImageTrack {
    private final Range<Integer> rangeOfValues;
    private final ColorChannel[] colorChannels;
    
    
    public LiveImageTrackImpl(
            final Range<Integer> rangeOfValues, final ColorChannel[] colorChannels) {
        this.rangeOfValues = rangeOfValues;
        
        // The copy isolates the track from later changes to the passed array; the channel elements
        // themselves are shared, not cloned.
        this.colorChannels = new ColorChannel[colorChannels.length];
        System.arraycopy(
            colorChannels, 0, this.colorChannels, 0, this.colorChannels.length);
    }
    
    
    @Override
    public ColorChannel[] getColorChannels() {
        ColorChannel[] result = new ColorChannel[colorChannels.length];
        System.arraycopy(colorChannels, 0, result, 0, result.length);
        
        return result;
    }
    
    @Override
    public Range<Integer> getRangeOfValues() {
        // The range is returned as is, without a copy.
        return rangeOfValues;
    }
}
