/*
 * Turns each channel control status update for one channel into a ControllerState and publishes it
 * through a property manager. The connectivity layer calls the handler from
 * getChangedHandlerControllerState, which forwards to update. update derives a set of events from
 * one cause object and a processing state from the disabled and event flags, then passes the new
 * state to the property manager's changeable. Listeners subscribe through
 * getControllerStateListenable, and reset re-initializes the same property.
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

public class ControllerStateAdapter {

	private static final Logger logger = Logger.getLogger(ControllerStateAdapter.class);

	private final int channelIndex;
	/**
	 * Its name uses the same text as toString, e.g. ControllerStateAdapter[3] for channel index 3.
	 */
	private final DefaultPropertyManager<ControllerState> controllerStatePropertyManager;
	/**
	 * Created once per adapter, so the same handler instance is returned each time it is requested
	 * and every call lands in update.
	 */
	private final ChangedHandler<ChannelControlStatusTransferObject> changedHandlerControllerState =
	new ChangedHandler<ChannelControlStatusTransferObject>() {

		@Override
		public void changed(final ChannelControlStatusTransferObject newMeasurandTransferObject) {
			update(newMeasurandTransferObject);
		}
	};

	public ControllerStateAdapter(final int channelIndex) {

		this.channelIndex = channelIndex;
		this.controllerStatePropertyManager = new DefaultPropertyManager<ControllerState>(ControllerStateAdapter.class.getSimpleName()
		+ "[" + channelIndex + "]");
	}

	private void update(final ChannelControlStatusTransferObject channelControlStatusTransferObject) {

		final boolean controlDisabled = channelControlStatusTransferObject.getControlDisabled();
		final boolean controlParameterEventActive = channelControlStatusTransferObject.getControlParameterEventActive();

		final Set<ControllerState.Event> events = new HashSet<ControllerState.Event>();
		// Events are collected only while control is disabled or event parameters are active;
		// otherwise the set stays empty.
		if (controlDisabled || controlParameterEventActive) {

			final CausesTransferObject causes;
			// When both flags are set, the disabled cause is used and the parameter event cause is
			// ignored.
			if (controlDisabled) {

				causes = channelControlStatusTransferObject.getControlDisabledCause();

			} else if (controlParameterEventActive) {

				causes = channelControlStatusTransferObject.getControlParameterEventCause();
			} else {
				throw new IllegalArgumentException();
			}

			// Each cause flag maps to one event, and several flags can be set together, so the set
			// may hold several events at once.
			if (causes.getExternalAcceleration()) {
				events.add(ControllerState.Event.EXTERNAL_ACCELERATION);
			}
			if (causes.getLowSpeed()) {
				events.add(ControllerState.Event.LOW_SPEED);
			}
			if (causes.getNegativeAcceleration()) {
				events.add(ControllerState.Event.NEGATIVE_ACCELERATION);
			}
			if (causes.getOutlier()) {
				events.add(ControllerState.Event.OUTLIER);
			}
			if (causes.getOutlierEvent()) {
				events.add(ControllerState.Event.OUTLIER_EVENT);
			}
			if (causes.getPositiveAcceleration()) {
				events.add(ControllerState.Event.POSITIVE_ACCELERATION);
			}
			if (causes.getSplice()) {
				events.add(ControllerState.Event.SPLICE);
			}
		}

		final ControllerState.ProcessingState processingState;
		// The state is chosen by priority: disabled with an externalDisabled cause gives
		// EXTERNALLY_DISABLED, disabled otherwise TEMPORARILY_DISABLED, not disabled with an
		// active parameter event CONTROLLING_USING_EVENT_PARAMETERS, and neither flag CONTROLLING.
		if (channelControlStatusTransferObject.getControlDisabled()) {
			if (channelControlStatusTransferObject.getControlDisabledCause().getExternalDisabled()) {
				processingState = ControllerState.ProcessingState.EXTERNALLY_DISABLED;
			} else {
				processingState = ControllerState.ProcessingState.TEMPORARILY_DISABLED;
			}

		} else {
			if (channelControlStatusTransferObject.getControlParameterEventActive()) {
				processingState = ControllerState.ProcessingState.CONTROLLING_USING_EVENT_PARAMETERS;
			} else {
				processingState = ControllerState.ProcessingState.CONTROLLING;
			}
		}
		final boolean externallyDisabled = processingState.equals(ControllerState.ProcessingState.EXTERNALLY_DISABLED);

		if (logger.isDebugEnabled()) {
			logger.debug(this + " ..."
			+ ", externallyDisabled " + externallyDisabled);
		}

		final ControllerState controllerState = new ControllerStateImpl(events, processingState, externallyDisabled);

		if (logger.isDebugEnabled()) {
			logger.debug(this + " measurand is changing to " + controllerState);
		}

		// Every update builds a new ControllerState object and hands it to the changeable side of
		// the property read through getControllerStateListenable.
		this.controllerStatePropertyManager
		.getChangeable()
		.change(controllerState);
	}

	public ChangedHandler<ChannelControlStatusTransferObject> getChangedHandlerControllerState() {
		return this.changedHandlerControllerState;
	}

	public Listenable<ControllerState> getControllerStateListenable() {
		return this.controllerStatePropertyManager.getListenable();
	}

	public void reset() {
		logger.debug(this + " reset");
		this.controllerStatePropertyManager.getChangeable().initialize();
	}

	@Override
	public String toString() {
		return ControllerStateAdapter.class.getSimpleName() + "[" + this.channelIndex + "]";
	}
}
