package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * Color track representing a color channel.<br/>
 */
public interface ColorChannel {

    /**
     * Returns relative brightness of channel corresponding to the position.
     * @param position
     * @return data
     */
    short getValue(double position);
}
