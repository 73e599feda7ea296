/*
 * Reports a controller's processing state and events through any-of queries: each method takes
 * enum values as varargs and answers whether the state or an event matches one of them.
 */
package de.melvelor.register.machinestate.functioncontrol.register.feedback;

public interface ControllerState {

    enum ProcessingState {

        EXTERNALLY_DISABLED,

        CONTROLLING,

        TEMPORARILY_DISABLED,

        CONTROLLING_USING_EVENT_PARAMETERS

    }


    enum Event {

        EXTERNAL_ACCELERATION,

        NEGATIVE_ACCELERATION,

        POSITIVE_ACCELERATION,

        LOW_SPEED,

        OUTLIER,

        OUTLIER_EVENT,

        SPLICE

    }


    boolean isProcessingStateAnyOf(ProcessingState... processingStates);

    boolean isCurrentEventsAnyOf(Event... events);

}
