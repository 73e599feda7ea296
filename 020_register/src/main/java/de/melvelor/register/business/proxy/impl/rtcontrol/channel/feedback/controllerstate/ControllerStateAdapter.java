/*
 * Turns each control-status transfer object pushed for one channel into an immutable
 * ControllerState and publishes it through a property manager named after the channel index. The
 * connection layer calls the handler returned by getChangedHandlerControllerState, which forwards
 * to update. Listeners from getControllerStateListenable receive every new state, and reset
 * reinitializes the property once ControllerStateHandler unregisters. Besides the channel index
 * and the property manager, the adapter holds no state between updates.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.controllerstate;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.CausesTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelControlStatusTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * De-serialize/Adaption of ControllerState
 */
public class ControllerStateAdapter {

    private static final Logger logger = Logger.getLogger(ControllerStateAdapter.class);
    private final int channelIndex;
    private final DefaultPropertyManager<ControllerState> controllerStatePropertyManager;

    /**
     * Created once and kept in a final field, so register and unregister in ControllerStateHandler
     * pass the very same handler object.
     */
    private final ChangedHandler<ChannelControlStatusTransferObject> changedHandlerControllerState = new ChangedHandler<ChannelControlStatusTransferObject>() {

        public void changed(ChannelControlStatusTransferObject newMeasurandTransferObject) {
            update(newMeasurandTransferObject);
        }
    };


    public ControllerStateAdapter(int channelIndex) {
        this.channelIndex = channelIndex;
        controllerStatePropertyManager = new DefaultPropertyManager<ControllerState>(ControllerStateAdapter.class.getSimpleName() + "[" + channelIndex + "]");
    }

    /**
     * Example: with controlDisabled false, controlParameterEventActive true and lowSpeed and
     * splice set in the parameter-event cause, events becomes {LOW_SPEED, SPLICE}, the state is
     * CONTROLLING_USING_EVENT_PARAMETERS and externallyDisabled is false.
     */
    private void update(ChannelControlStatusTransferObject channelControlStatusTransferObject) {
        final boolean controlDisabled = channelControlStatusTransferObject.getControlDisabled();
        final boolean controlParameterEventActive = channelControlStatusTransferObject.getControlParameterEventActive();
        final Set<ControllerState.Event> events = new HashSet<ControllerState.Event>();
        // Cause flags are read only when control is disabled or event parameters are active;
        // otherwise events stays empty. When both are true, the disabled cause is used and the
        // parameter-event cause is not looked at.
        if(controlDisabled || controlParameterEventActive) {
            final CausesTransferObject causes;
            if(controlDisabled)  {
                causes = channelControlStatusTransferObject.getControlDisabledCause();
            } else if(controlParameterEventActive) {
                causes = channelControlStatusTransferObject.getControlParameterEventCause();
            } else {
                throw new IllegalArgumentException();
            }
            // Each true cause flag adds exactly one event; the set removes duplicates across
            // flags. The externalDisabled cause flag is not turned into an event and only chooses
            // the processing state below.
            if(causes.getExternalAcceleration()) {
                events.add(ControllerState.Event.EXTERNAL_ACCELERATION);
            }
            if(causes.getLowSpeed()) {
                events.add(ControllerState.Event.LOW_SPEED);
            }
            if(causes.getNegativeAcceleration()) {
                events.add(ControllerState.Event.NEGATIVE_ACCELERATION);
            }
            if(causes.getOutlier()) {
                events.add(ControllerState.Event.OUTLIER);
            }
            if(causes.getOutlierEvent()) {
                events.add(ControllerState.Event.OUTLIER_EVENT);
            }
            if(causes.getPositiveAcceleration()) {
                events.add(ControllerState.Event.POSITIVE_ACCELERATION);
            }
            if(causes.getSplice()) {
                events.add(ControllerState.Event.SPLICE);
            }
        }

        // Same precedence as above: disabled wins over event parameters. Within disabled, the
        // externalDisabled cause separates EXTERNALLY_DISABLED from TEMPORARILY_DISABLED, and with
        // neither flag set the state is plain CONTROLLING.
        final ControllerState.ProcessingState processingState;
        if(channelControlStatusTransferObject.getControlDisabled()) {
            if(channelControlStatusTransferObject.getControlDisabledCause().getExternalDisabled()) {
                processingState = ControllerState.ProcessingState.EXTERNALLY_DISABLED;
            } else {
                processingState = ControllerState.ProcessingState.TEMPORARILY_DISABLED;
            }
        } else if(channelControlStatusTransferObject.getControlParameterEventActive()) {
            processingState = ControllerState.ProcessingState.CONTROLLING_USING_EVENT_PARAMETERS;
        } else {
            processingState = ControllerState.ProcessingState.CONTROLLING;
        }

        // True only for EXTERNALLY_DISABLED, so a temporarily disabled channel reports false here.
        boolean externallyDisabled = processingState.equals(ControllerState.ProcessingState.EXTERNALLY_DISABLED);
        if (logger.isDebugEnabled()) {
            logger.debug(this + " " + "..." + ", externallyDisabled " + externallyDisabled);
        }

        final ControllerState controllerState = new ControllerStateImpl(events, processingState, externallyDisabled);
        logger.debug(this + " measurand is changing to " + controllerState);
        // Publishes a new object on every pushed status, whatever the previous state was.
        controllerStatePropertyManager.getChangeable().change(controllerState);
    }

    public ChangedHandler<ChannelControlStatusTransferObject> getChangedHandlerControllerState() {
        return changedHandlerControllerState;
    }

    public Listenable<ControllerState> getControllerStateListenable() {
        return controllerStatePropertyManager.getListenable();
    }

    /**
     * Puts the published property back to its initial state; ControllerStateHandler calls this
     * right after it unregisters the handler.
     */
    public void reset() {
        logger.debug(this + " reset");
        controllerStatePropertyManager.getChangeable().initialize();
    }

    @Override
    public String toString() {
        return ControllerStateAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
