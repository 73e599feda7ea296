package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * A track of a live image, made of color channels.<br/>
 */
public interface LiveImageTrack {

    Range<Integer> getRangeOfValues();

    /**
     * The channels of this track; getRangeOfValues gives the bounds of their values.
     */
    ColorChannel[] getColorChannels();
}
