/*
 * Holds two fixed settings for web detection, an enabled flag and an alarm damping count, each
 * published as a listenable property. Both are set once at construction and not changed afterwards
 * by this class.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.webdetection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;

class WebDetectionImpl implements WebDetection
{
	private final DefaultPropertyManager<Boolean> enabledProperty = new DefaultPropertyManager<>("webbreak.enabled");
	private final DefaultPropertyManager<Integer> alarmDampingFormatsProperty;

	/**
	 * Each value is pushed into its property manager so that listeners read it through the
	 * listenable getters below.
	 */
	WebDetectionImpl(boolean enabled, int alarmDampingFormats)
	{
		enabledProperty.getChangeable().change(enabled);
		alarmDampingFormatsProperty = new DefaultPropertyManager<>("webbreak.alarmDampingFormats");
		alarmDampingFormatsProperty.getChangeable().change(alarmDampingFormats);
	}

	@Override
	public Listenable<Boolean> getEnabledListenable()
	{
		return enabledProperty.getListenable();
	}

	@Override
	public Listenable<Integer> getAlarmDampingFormatsListenable()
	{
		return alarmDampingFormatsProperty.getListenable();
	}

}
