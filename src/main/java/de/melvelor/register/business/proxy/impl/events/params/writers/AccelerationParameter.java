/*
 * Immutable input for one acceleration ramp. It holds the shared event-processing formats, two
 * short limits, and a flag that AccelWriter copies to setAccelAutomatic.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

public class AccelerationParameter {

    private final EventProcessingParameter eventProcessingParameter;
    private final short accelLimit;
    private final short speedUpperLimit;
    private final boolean isProcessEventTypeAcceleration;

    /**
     * Stores the references as given. A null eventProcessingParameter is accepted here and fails
     * only when a writer reads it.
     */
    public AccelerationParameter( EventProcessingParameter eventProcessingParameter, short accelLimit, short speedUpperLimit, boolean isProcessEventTypeAcceleration ) {
	this.eventProcessingParameter = eventProcessingParameter;
	this.accelLimit = accelLimit;
	this.speedUpperLimit = speedUpperLimit;
	this.isProcessEventTypeAcceleration = isProcessEventTypeAcceleration;
    }

    public EventProcessingParameter getEventProcessingParameter() {
	return eventProcessingParameter;
    }
    public short getAccelLimit() {
	return accelLimit;
    }
    public short getSpeedUpperLimit() {
	return speedUpperLimit;
    }
    public boolean isProcessEventTypeAcceleration() {
        return isProcessEventTypeAcceleration;
    }
}
