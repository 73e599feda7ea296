/*
 * Keeps four web-break settings as observable properties and fills them from a global parameter
 * set. A caller runs configure to push the values in. Each getter hands out only the listenable
 * side of one property, so other parts can react to changes but cannot set the values. Only
 * configure writes to them.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.webdetection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.webdetection.WebDetection;

public class WebDetectionImpl implements WebDetection
{
	/**
	 * The fields are final, so a listener taken from a getter stays tied to the same manager
	 * across repeated configure calls.
	 */
	private final DefaultPropertyManager<Integer> speedThresholdMeterPerMinuteProperty = new DefaultPropertyManager<>("webbreak.speedThresholdMeterPerMinute");
	private final DefaultPropertyManager<Boolean> invertWebDetectionSignalProperty = new DefaultPropertyManager<>("webbreak.invertWebBreakSignal");
	private final DefaultPropertyManager<Integer> maxThresholdProperty = new DefaultPropertyManager<>("webbreak.maxThreshold");
	private final DefaultPropertyManager<Integer> diffThresholdProperty = new DefaultPropertyManager<>("webbreak.diffThreshold");

	/**
	 * Copies the four web-break values from the global parameter set. The properties are updated
	 * one after another (speed, inversion, max, diff), not as one atomic change.
	 */
	@Override
	public void configure(IParameterSet globalConfiguration)
	{
		// The result is unboxed into an int, so a null value for this key would throw a
		// NullPointerException before any property changes.
		int speedThreshold = globalConfiguration.get("web-break-speed-threshold");
		speedThresholdMeterPerMinuteProperty.getChangeable().change(speedThreshold);
		// Any non-zero level counts as inverted, e.g. 0 gives false, while 1 or 2 gives true.
		boolean invertWebBreakSignal = globalConfiguration.get("web-break-level").intValue() != 0;
		invertWebDetectionSignalProperty.getChangeable().change(invertWebBreakSignal);
		// By this point speed and inversion have already been changed. A failure on this key or
		// the next leaves those two values applied.
		int maxThreshold = globalConfiguration.get("web-break-max-threshold");
		maxThresholdProperty.getChangeable().change(maxThreshold);
		int diffThreshold = globalConfiguration.get("web-break-diff-threshold");
		diffThresholdProperty.getChangeable().change(diffThreshold);
	}

	@Override
	public Listenable<Boolean> getInvertWebDetectionSignalListenable()
	{
		return invertWebDetectionSignalProperty.getListenable();
	}

	@Override
	public Listenable<Integer> getSpeedThresholdMeterPerMinuteListenable()
	{
		return speedThresholdMeterPerMinuteProperty.getListenable();
	}

	@Override
	public Listenable<Integer> getMaxThresholdListenable()
	{
		return maxThresholdProperty.getListenable();
	}

	@Override
	public Listenable<Integer> getDiffThresholdListenable()
	{
		return diffThresholdProperty.getListenable();
	}
}
