/*
 * Immutable input for the low-speed event: the shared processing formats plus an int threshold and
 * an int hysteresis. The writer passes the threshold and hysteresis on as ints, while the formats
 * are narrowed to 16 bits.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

public class LowSpeedThresholdParameter {

    private final EventProcessingParameter eventProcessingParameter;
    private final int threshold;
    private final int hysteresis;

    public LowSpeedThresholdParameter( EventProcessingParameter eventProcessingParameter, int threshold, int hysteresis ) {
	this.eventProcessingParameter = eventProcessingParameter;
	this.threshold = threshold;
	this.hysteresis = hysteresis;
    }

    public EventProcessingParameter getEventProcessingParameter() {
	return eventProcessingParameter;
    }

    public int getThreshold() {
	return threshold;
    }

    public int getHysteresis() {
	return hysteresis;
    }

}
