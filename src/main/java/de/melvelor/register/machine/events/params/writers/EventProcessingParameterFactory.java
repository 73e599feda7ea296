/*
 * Builds EventProcessingParameter values, keeping the control-parameter formats only when event
 * support is EVENTS and using -1 otherwise.
 */
package de.melvelor.register.machine.events.params.writers;

public class EventProcessingParameterFactory {

    public enum EventSupport{
        NOTHING,
        EVENTS
    }

    /**
     * ctrlParamsFormats is dropped unless eventSupport is EVENTS, so (NOTHING, 3, 5) yields (3,
     * -1); a null eventSupport throws NullPointerException.
     */
    public static EventProcessingParameter createEventProcessingParameter(EventSupport eventSupport, int disableFormats, int ctrlParamsFormats) {
        return new EventProcessingParameter(
                disableFormats,
                eventSupport.equals(EventSupport.EVENTS)? ctrlParamsFormats : -1);
    }
}
