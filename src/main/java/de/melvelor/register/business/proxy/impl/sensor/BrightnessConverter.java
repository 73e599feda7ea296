package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.machine.processor.api.measurement.commands.BrightnessRange;

/**
 * Converts brightness range of sensor into 0-100 percent. For instance, if sensor can take one of four levels, these
 * levels will map to 0%, 25%, 50% and 75%. Every value between these 0 and 100 will be mapped to current value as if
 * it would have been set to one of its boundaries. Thus, 26% will be handled as if it would have been set to 25% in
 * example above. <br/>
 * <b>Hint</b>: The stepsize is an integer division of 100 by the number of steps. More than 100 steps result in a
 * stepsize of 0, which is not supported.
 */
public class BrightnessConverter implements BrightnessRange
{

    /**
     * Stepsize in percent (0-100), for 100 steps this would be 1.
     */
    private final int       stepsize;

    /**
     * Amount of steps which led lamp alias flash supports.
     */
    private final int       steps;

    private final static int lowerBrightness = 0;

    private final static int upperBrightness = 100;

    /**
     * Constructor to define the steps of brightness used by SDO brightness element.
     * 
     * @param steps number of brightness steps, must not be zero
     */
    public BrightnessConverter( int steps )
    {
        if ( steps == 0 )
        {
            throw new IllegalArgumentException( "Value zero for steps is not allowed." );
        }

        this.steps = steps;

        // Integer division: 4 steps give 25, and 3 steps give 33, so the top step of 3 maps to 99%
        // rather than 100%.
        stepsize =  upperBrightness / this.steps ;
    }

    /**
     * Converts a step value to percent (0-100).
     * 
     * @param step step value
     * @return value in percent
     */
    public int getAsPercent( int step )
    {
        // The result is not clamped to the 0-100 range. With stepsize 25, step 4 gives 100 and
        // step 5 gives 125.
        return stepsize * step;
    }

    /**
     * Converts value to its step value.
     * 
     * @param percent in percent (0-100)
     * @return step value
     */
    public int getAsStep( int percent )
    {
        // Integer division rounds down to the lower boundary: with stepsize 25, 26% and 49% give
        // step 1 and 50% gives step 2.
        return  percent / stepsize ;
    }

    /**
     * Returns value which is the lower value of range a flash can have.
     * 
     * @return lower value
     */
    @Override
    public int getLowerValue()
    {
        return lowerBrightness;
    }

    /**
     * Returns value which is the upper value of range a flash can have.
     * 
     * @return upper value
     */
    @Override
    public int getUpperValue()
    {
        return upperBrightness;
    }

    public int getStepsize()
    {
        return stepsize;
    }
}
