/*
 * Holds one immutable snapshot of a channel controller's events, processing state and
 * external-disable flag, as built by ControllerStateAdapter.update. The two query methods are
 * varargs membership tests that return true on the first match.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.controllerstate;

import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

import java.util.Set;

final class ControllerStateImpl implements ControllerState {

    private final Set<Event> events;
    private final ProcessingState processingState;
    private final boolean externallyEnabled;

    ControllerStateImpl(Set<Event> events, ProcessingState processingState, boolean externallyEnabled) {
        this.events = events;
        this.processingState = processingState;
        this.externallyEnabled = externallyEnabled;
    }

    @Override
    public boolean isExternallyDisabled() {
        // Returns the third constructor argument, which ControllerStateAdapter sets true only when
        // the state is EXTERNALLY_DISABLED.
        return externallyEnabled;
    }

    @Override
    public boolean isCurrentEventsAnyOf(Event ... requestEvents) {
        // Returns true on the first requested event found in the set; an empty argument list
        // returns false.
        for(Event requestEvent : requestEvents) {
            if(events.contains(requestEvent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isProcessingStateAnyOf(ProcessingState ... requestProcessingStates) {
        for(ProcessingState requestProcessingState : requestProcessingStates) {
            // equals is called on each requested state, so a null element in the arguments throws
            // NullPointerException; an empty argument list returns false.
            if (requestProcessingState.equals(this.processingState)) {
                return true;
            }
        }
        return false;
    }
}
