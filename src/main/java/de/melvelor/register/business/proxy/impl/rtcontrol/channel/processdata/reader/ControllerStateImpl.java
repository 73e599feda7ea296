/*
 * Derives a channel's controller events and processing state from the status transfer object,
 * reading its flags on every query. In both methods control-disabled takes precedence over an
 * active control-parameter event, so both answers rest on the same branch of the status.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.CausesTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelProcessStatusTransferObject;
import de.melvelor.register.machine.functioncontrol.register.feedback.ControllerState;

import java.util.Collection;
import java.util.HashSet;

class ControllerStateImpl implements ControllerState {

    private final ChannelProcessStatusTransferObject statusTransferObject;

    ControllerStateImpl(ChannelProcessStatusTransferObject statusTransferObject) {
        this.statusTransferObject = statusTransferObject;
    }

    /**
     * When control is disabled the cause flags come from the disabled cause; otherwise they come
     * from the parameter-event cause if such an event is active. With neither, the answer is false
     * without looking at the arguments. Example: control disabled with the splice and low-speed
     * flags set, asked for OUTLIER or SPLICE, returns true. Calling it with no arguments gives
     * false.
     */
    public boolean isCurrentEventsAnyOf(Event... events) {

        CausesTransferObject causes;
        if (statusTransferObject.getControlDisabled()) {
            causes = statusTransferObject.getControlDisabledCause();
        } else {
            if (statusTransferObject.getControlParameterEventActive()) {
                causes = statusTransferObject.getControlParameterEventCause();
            } else {
                return false;
            }
        }

        // Only these seven cause flags are mapped, and a set is built so each requested event
        // costs a single lookup.
        Collection<Event> currentEvents = new HashSet<Event>();
        if (causes.getExternalAcceleration()) {
            currentEvents.add(Event.EXTERNAL_ACCELERATION);
        }
        if (causes.getLowSpeed()) {
            currentEvents.add(Event.LOW_SPEED);
        }
        if (causes.getNegativeAcceleration()) {
            currentEvents.add(Event.NEGATIVE_ACCELERATION);
        }
        if (causes.getOutlier()) {
            currentEvents.add(Event.OUTLIER);
        }
        if (causes.getOutlierEvent()) {
            currentEvents.add(Event.OUTLIER_EVENT);
        }
        if (causes.getPositiveAcceleration()) {
            currentEvents.add(Event.POSITIVE_ACCELERATION);
        }
        if (causes.getSplice()) {
            currentEvents.add(Event.SPLICE);
        }

        for (Event event : events) {
            if (currentEvents.contains(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exactly one state is derived: disabled with the external flag gives EXTERNALLY_DISABLED, and
     * disabled otherwise gives TEMPORARILY_DISABLED. Not disabled with an active parameter event
     * gives CONTROLLING_USING_EVENT_PARAMETERS, and anything else gives CONTROLLING. A null
     * element in the arguments throws NullPointerException when reached, because equals is called
     * on it.
     */
    public boolean isProcessingStateAnyOf(ProcessingState... processingStates) {

        ProcessingState currentProcessingState;
        if (statusTransferObject.getControlDisabled()) {
            if (statusTransferObject.getControlDisabledCause().getExternalDisabled()) {
                currentProcessingState = ProcessingState.EXTERNALLY_DISABLED;
            } else {
                currentProcessingState = ProcessingState.TEMPORARILY_DISABLED;
            }
        } else {
            if (statusTransferObject.getControlParameterEventActive()) {
                currentProcessingState = ProcessingState.CONTROLLING_USING_EVENT_PARAMETERS;
            } else {
                currentProcessingState = ProcessingState.CONTROLLING;
            }
        }

        for (ProcessingState processingState : processingStates) {
            if (processingState.equals(currentProcessingState)) {
                return true;
            }
        }
        return false;
    }
}
