package de.melvelor.register.machine.impl.units.webdetection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;

/**
 * See {@linkplain WebDetection}.
 */
class WebDetectionImpl implements WebDetection {

    /** State of web detection */
    final private DefaultPropertyManager<Boolean> enabledProperty;

    /** Number of formats until a machine stop is requested */
    final private DefaultPropertyManager<Integer> alarmDampingFormatsProperty;

    /**
     * Constructor to fill in member vars.
     * 
     * @param enabled
     *            state of web detection
     * @param alarmDampingFormats
     *            number of formats until a machine stop is requested
     */
    WebDetectionImpl(boolean enabled, int alarmDampingFormats) {
        // The property keys are fixed strings with the "webbreak." prefix.
        enabledProperty = new DefaultPropertyManager<>("webbreak.enabled");
        // Each value is set straight after its manager is created, so both properties hold the
        // constructor arguments before any listenable is handed out.
        enabledProperty.getChangeable().change(enabled);
        alarmDampingFormatsProperty = new DefaultPropertyManager<>("webbreak.alarmDampingFormats");
        alarmDampingFormatsProperty.getChangeable().change(alarmDampingFormats);
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        // Only the Listenable view is exposed; the values cannot change after construction through
        // this class.
        return enabledProperty.getListenable();
    }

    @Override
    public Listenable<Integer> getAlarmDampingFormatsListenable() {
        return alarmDampingFormatsProperty.getListenable();
    }
}
