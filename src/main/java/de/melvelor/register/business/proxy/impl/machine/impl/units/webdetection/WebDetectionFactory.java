/*
 * Static entry point that builds the package-private web-detection settings object from an enabled
 * flag and an alarm damping count.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.webdetection;

import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;

public class WebDetectionFactory
{
	public static WebDetection createWebDetection(boolean enabled, int alarmDampingFormats)
	{
		return new WebDetectionImpl(enabled, alarmDampingFormats);
	}

}
