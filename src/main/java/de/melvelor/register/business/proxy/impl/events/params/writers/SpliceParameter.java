/*
 * Immutable input for the splice event: the shared processing formats plus a flag that
 * SpliceWriter passes to setSpliceAutomatic.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

public class SpliceParameter {

    private final EventProcessingParameter eventProcessingParameter;
    private final boolean isProcessEventTypeSplice;

    /**
     * The eventProcessingParameter is stored without a null check, and SpliceWriter dereferences
     * it first.
     */
    public SpliceParameter( EventProcessingParameter eventProcessingParameter, boolean isProcessEventTypeSplice ) {
	this.eventProcessingParameter = eventProcessingParameter;
	this.isProcessEventTypeSplice = isProcessEventTypeSplice;
    }

    public EventProcessingParameter getEventProcessingParameter() {
	return eventProcessingParameter;
    }

    public boolean isProcessEventTypeSplice() {
	return isProcessEventTypeSplice;
    }
}
