/*
 * Returns the minimum, maximum and step size fixed at construction.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

class ControlTuningFactorsModelImpl implements ControlTuningFactorsModel {
    private final int min;
    private final int max;
    private final int stepSize;

    /**
     * Stores the arguments unchecked, so a min above max or a zero step size is kept as given.
     */
    ControlTuningFactorsModelImpl(int min, int max, int stepSize) {
        this.min = min;
        this.max = max;
        this.stepSize = stepSize;
    }

    @Override
    public int getMax() {
        return this.max;
    }

    @Override
    public int getMin() {
        return this.min;
    }

    @Override
    public int getStepSize() {
        return this.stepSize;
    }
}
