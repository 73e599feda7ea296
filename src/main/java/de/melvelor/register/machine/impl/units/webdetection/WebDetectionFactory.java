package de.melvelor.register.machine.impl.units.webdetection;

import de.melvelor.register.machine.api.units.webdetection.WebDetection;

/**
 * Factory for {@linkplain WebDetection}.
 */
public class WebDetectionFactory {

    /**
     * Factory to create a specific web detection
     * 
     * @param enabled
     *            true to enable web detection
     * @param alarmDampingFormats
     *            number of formats to ignore before breaking the machine in case a web break was detected
     * @return configured web detection
     */
    public static WebDetection createWebDetection(boolean enabled, int alarmDampingFormats) {
        // Callers see only the interface. alarmDampingFormats is passed on unchecked, so zero or
        // negative values are not rejected here.
        return new WebDetectionImpl(enabled, alarmDampingFormats);
    }
}
