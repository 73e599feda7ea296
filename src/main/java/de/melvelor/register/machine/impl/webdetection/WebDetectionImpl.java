package de.melvelor.register.machine.impl.webdetection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Default implementation for the web detection, beware of this being a virtual device defined in the frontend included by analog IO card only.
 */
public class WebDetectionImpl implements WebDetection {

    /** Speed threshold configured by the user for web break detection */
    final private DefaultPropertyManager<Integer> speedThresholdMeterPerMinuteProperty;

    /** Condition as defined in static parameters, whether to invert the signal */
    final private DefaultPropertyManager<Boolean> invertWebDetectionSignalProperty;

    /** Threshold of the web break sensor, hard threshold to switch off the frontend */
    final private DefaultPropertyManager<Integer> maxThresholdProperty;

    /** Diff threshold of the web break sensor, single verse */
    final private DefaultPropertyManager<Integer> diffThresholdProperty;

    /** Constructor to fill member variables */
    public WebDetectionImpl() {
        super();

        // The properties get no value here; configure is the only place that sets them.
        // Listenables fetched before configure therefore carry no configured values yet.
        speedThresholdMeterPerMinuteProperty = new DefaultPropertyManager<>("webbreak.speedThresholdMeterPerMinute");
        invertWebDetectionSignalProperty = new DefaultPropertyManager<>("webbreak.invertWebDetectionSignal");
        maxThresholdProperty = new DefaultPropertyManager<>("webbreak.maxThreshold");
        diffThresholdProperty = new DefaultPropertyManager<>("webbreak.diffThreshold");
    }

    /**
     * Method to configure the instance according to the required parameters
     * 
     * @param globalConfiguration
     *            global configuration
     */
    public void configure(IParameterSet globalConfiguration) {
        // configure may run more than once; each call pushes all four parameters again.
        int webDetectionSpeedThreshold = globalConfiguration.get("web_detection_speed_threshold");
        // The values are changed one after another, so a listener on one property may run before
        // the later properties hold their new values.
        speedThresholdMeterPerMinuteProperty.getChangeable().change(webDetectionSpeedThreshold);
        // Any nonzero web_detection_level inverts the signal, and only 0 keeps it as is.
        boolean webDetectionLevel = (globalConfiguration.get("web_detection_level") != 0);
        invertWebDetectionSignalProperty.getChangeable().change(webDetectionLevel);
        int webDetectionMaxThreshold = globalConfiguration.get("web_detection_max_threshold");
        maxThresholdProperty.getChangeable().change(webDetectionMaxThreshold);
        int webDetectionDiffThreshold = globalConfiguration.get("web_detection_diff_threshold");
        diffThresholdProperty.getChangeable().change(webDetectionDiffThreshold);
    }

    @Override
    public Listenable<Boolean> getInvertWebDetectionSignalListenable() {
        return invertWebDetectionSignalProperty.getListenable();
    }

    @Override
    public Listenable<Integer> getSpeedThresholdMeterPerMinuteListenable() {
        return speedThresholdMeterPerMinuteProperty.getListenable();
    }

    @Override
    public Listenable<Integer> getMaxThresholdListenable() {
        return maxThresholdProperty.getListenable();
    }

    @Override
    public Listenable<Integer> getDiffThresholdListenable() {
        return diffThresholdProperty.getListenable();
    }
}
