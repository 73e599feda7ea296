package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.register.machine.processor.api.measurement.commands.BrightnessRange;

/**
 * Converts brightness step to percent and vice versa.
 */
public class BrightnessConverter implements BrightnessRange {

    private static final int lowerBrightness = 0;
    private static final int upperBrightness = 100;
    private final int steps;
    private final int stepsize;

    /**
     * Constructor.
     *
     * @param steps number of steps.
     */
    public BrightnessConverter(int steps) {
        if (steps == 0) {
            throw new IllegalArgumentException("Value zero for steps is not allowed.");
        }
        this.steps = steps;
        // Integer division applies here. For example, 3 steps give a step size of 33, so the top
        // step maps to 99%, not 100%. More than 100 steps give a step size of 0, and getAsStep
        // then throws ArithmeticException.
        this.stepsize = upperBrightness / this.steps;
    }

    /**
     * Returns percent of a given step.
     *
     * @param step step, valid values are [0..steps]
     * @return percent of step
     */
    public int getAsPercent(int step) {
        return stepsize * step;
    }

    /**
     * Returns step of given percent. If percent does not fit exactly into a
     * step, the step below is returned so you may have some tolerance.
     *
     * @param percent valid values are [0..100]
     * @return step of percent
     */
    public int getAsStep(int percent) {
        // The division rounds down. With a step size of 33, an input of 70% gives step 2, and 99%
        // gives step 3.
        return percent / stepsize;
    }

    @Override
    public int getLowerValue() {
        return lowerBrightness;
    }

    @Override
    public int getUpperValue() {
        return upperBrightness;
    }

    /**
     * Returns the stepsize in percent.
     *
     * @return stepsize
     */
    public int getStepsize() {
        return stepsize;
    }
}
