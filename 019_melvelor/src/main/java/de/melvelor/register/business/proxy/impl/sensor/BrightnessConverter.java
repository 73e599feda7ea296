/*
 * Maps between brightness steps and percent in the range 0 to 100, using the integer stepsize 100
 * / steps. Example: steps 3 gives stepsize 33, so step 3 is 99 percent and 100 percent is step 3.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.machine.functioncontrol.measurement.commands.BrightnessRange;

public class BrightnessConverter implements BrightnessRange
{
	private static final int lowerBrightness = 0;
	private static final int upperBrightness = 100;
	private final int steps;
	private final int stepsize;

	public BrightnessConverter(int steps)
	{
		// Zero would divide by zero when the stepsize is computed.
		if (steps == 0)
		{
			throw new IllegalArgumentException("Value zero for steps is not allowed.");
		}

		this.steps = steps;

		this.stepsize = (upperBrightness / this.steps);
	}

	public int getAsPercent(int step)
	{
		return stepsize * step;
	}

	public int getAsStep(int percent)
	{
		return percent / stepsize;
	}

	@Override
	public int getLowerValue()
	{
		return lowerBrightness;
	}

	@Override
	public int getUpperValue()
	{
		return upperBrightness;
	}

	@Override
	public int getStepsize()
	{
		return stepsize;
	}
}
