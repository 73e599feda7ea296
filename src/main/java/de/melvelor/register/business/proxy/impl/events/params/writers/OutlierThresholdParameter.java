/*
 * Immutable input for one outlier event: the shared processing formats plus a short outlier value.
 * EventDefinitionsParameter holds two of these.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

public class OutlierThresholdParameter {

    private final EventProcessingParameter eventProcessingParameter;
    private final short measurandOutlier;

    /**
     * The outlier value is already short, so the writer copies it without conversion.
     */
    public OutlierThresholdParameter( EventProcessingParameter eventProcessingParameter, short measurandOutlier ) {
	this.eventProcessingParameter = eventProcessingParameter;
	this.measurandOutlier = measurandOutlier;
    }

    public EventProcessingParameter getEventProcessingParameter() {
	return eventProcessingParameter;
    }

    public short getMeasurandOutlier() {
	return measurandOutlier;
    }
}
