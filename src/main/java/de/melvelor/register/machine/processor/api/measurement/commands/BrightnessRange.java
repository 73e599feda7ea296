package de.melvelor.register.machine.processor.api.measurement.commands;

/**
 * Range of brightness.<br/>
 * <br/>
 * The range is defined by a lower value, an upper value and a step size.<br/>
 */
public interface BrightnessRange {
    /**
     * The upper brightness value.
     *
     * @return The upper brightness value
     */
    int getUpperValue();

    /**
     * The lower brightness value.
     *
     * @return The lower brightness value
     */
    int getLowerValue();

    /**
     * The stepsize valuates the resolution in the range between the upper and lower value.<br/>
     *
     * @return The stepsize to reach from lower brightness value to upper brightness value
     */
    int getStepsize();
}
