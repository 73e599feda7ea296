/*
 * Steps the gate positioning through Inactive, then Editable, then Progress and back to Inactive,
 * creating each state through GatePositioningStateFactory. Each transition first tells every
 * observer that the old state ended, then swaps currentState, then tells them the new state
 * started. An active flag is published: it turns true once Editable has started and false when
 * Inactive starts. setProgress runs the positioning synchronously and returns to Inactive itself.
 * The enabling inputs are only passed through to an EnabledSupportedDelegate, whose listenable
 * each new Inactive state receives.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.AbstractState;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.GatePositioningStateFactory;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Progress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GatePositioningStateMachine {

	private static Logger logger = Logger.getLogger(GatePositioningStateMachine.class);

	/**
	 * Notified in insertion order on every transition.
	 */
	private final List<GatePositioning> observers;
	private AbstractState currentState;
	private final DefaultPropertyManager<Boolean> activeManager = new DefaultPropertyManager<>(
			GatePositioningStateMachine.class.getSimpleName() + "-active");
	private final EnabledSupportedDelegate enabledSupportedDelegate;
	private Listenable<LiveImage> liveImageListenable;
	private SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark;

	public GatePositioningStateMachine() {
		// Publishes false before any observer can subscribe, so the flag starts in a defined
		// state.
		this.activeManager.getChangeable().change(false);
		this.enabledSupportedDelegate = new EnabledSupportedDelegate();

		observers = new ArrayList<GatePositioning>();
		// The first state is Inactive, and no observers are told about it; later observers get it
		// through addObserver.
		currentState = GatePositioningStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		logger.debug(this + " " + currentState);
	}

	private void throwBadState(Class<? extends AbstractState> expectedStateClass) {
		throw new RuntimeException("Missing " + expectedStateClass.getSimpleName() + " state. Current state is "
				+ currentState + ".");
	}

	public Listenable<Boolean> getActiveListenable() {
		return activeManager.getListenable();
	}

	/**
	 * Registers the delegate's listener on the given command, so that command's enabled value
	 * feeds the enable rule. The listener stays attached until
	 * unsetDistanceZeroPositionToFirstMark removes it.
	 */
	public void setCommandParameter(SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark) {
		this.setDistanceZeroPositionToFirstMark = setDistanceZeroPositionToFirstMark;

		if (setDistanceZeroPositionToFirstMark != null) {
			setDistanceZeroPositionToFirstMark.getEnabledSupportedListenable().addListener(
					enabledSupportedDelegate.getCommandEnabledSupportedListener());
		}
	}

	public void unsetDistanceZeroPositionToFirstMark() {
		if (setDistanceZeroPositionToFirstMark != null) {
			setDistanceZeroPositionToFirstMark.getEnabledSupportedListenable().removeListener(
					enabledSupportedDelegate.getCommandEnabledSupportedListener());
		}
		setDistanceZeroPositionToFirstMark = null;
	}

	private void informObserversOverInactiveStart(Inactive inactive) {
		this.activeManager.getChangeable().change(false);
		for (GatePositioning movement : observers) {
			movement.onInactiveStart(inactive);
		}
	}

	private void informObserversOverInactiveEnd(Inactive inactive) {
		for (GatePositioning movement : observers) {
			movement.onInactiveEnd(inactive);
		}
	}

	/**
	 * Leaves Editable or Progress with the matching end callback; it returns without any callbacks
	 * if already Inactive.
	 */
	public void setInactive() {
		if (currentState instanceof Inactive) {
			// do nothing
			return;
		} else if (currentState instanceof Editable) {
			informObserversOverEditableEnd((Editable) currentState);
		} else if (currentState instanceof Progress) {
			informObserversOverProgressEnd((Progress) currentState);
		}
		final Inactive inactive = GatePositioningStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		currentState = inactive;
		logger.debug(this + " " + currentState);
		informObserversOverInactiveStart(inactive);
	}

	private void informObserversOverEditableStart(Editable editable) {
		for (GatePositioning movement : observers) {
			movement.onEditableStart(editable);
		}
		this.activeManager.getChangeable().change(true);
	}

	private void informObserversOverEditableEnd(Editable editable) {
		for (GatePositioning movement : observers) {
			movement.onEditableEnd(editable);
		}
	}

	/**
	 * Only allowed from Inactive. throwBadState throws, so the cast below is only reached in that
	 * state.
	 */
	public void setEditable() {
		if (!(currentState instanceof Inactive)) {
			throwBadState(Inactive.class);
		}

		// Observers hear the end of Inactive before the new Editable state exists.
		informObserversOverInactiveEnd((Inactive) currentState);

		final Editable editable = GatePositioningStateFactory.createEditable();
		currentState = editable;
		logger.debug(this + " " + currentState);
		// The active flag turns true only after every observer has handled onEditableStart.
		informObserversOverEditableStart(editable);
	}

	private void informObserversOverProgressStart(Progress progress) {
		for (GatePositioning movement : observers) {
			movement.onProgressStart(progress);
		}
	}

	private void informObserversOverProgressEnd(Progress progress) {
		for (GatePositioning movement : observers) {
			movement.onProgressEnd(progress);
		}
	}

	private void setInactiveFromProgress() {
		if (!(currentState instanceof Progress)) {
			throwBadState(Progress.class);
		}

		final Progress progress = (Progress) currentState;
		informObserversOverProgressEnd(progress);

		final Inactive inactive = GatePositioningStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		currentState = inactive;
		logger.debug(this + " " + currentState);
		informObserversOverInactiveStart(inactive);
	}

	/**
	 * Only allowed from Editable. Blocks while positioning runs and ends in Inactive.
	 */
	public void setProgress() {
		if (!(currentState instanceof Editable)) {
			throwBadState(Editable.class);
		}

		final Editable editable = (Editable) currentState;
		// Read before Editable ends, because the target position lives in the Editable state.
		final double targetGatePosition = editable.getTargetGatePositionMM();
		informObserversOverEditableEnd(editable);

		// Passes whatever was last given to setLiveImageListenable and setCommandParameter, which
		// is null if they were never called or were unset.
		final Progress progress = GatePositioningStateFactory.createProgress(liveImageListenable,
				setDistanceZeroPositionToFirstMark);
		currentState = progress;
		logger.debug(this + " " + currentState);
		informObserversOverProgressStart(progress);
		progress.startPositioning(targetGatePosition);
		// Runs only after startPositioning returns. If it throws, this step is skipped and
		// Progress stays current.
		setInactiveFromProgress();
	}

	/**
	 * Acts only in Editable, so a running Progress is never cut short here.
	 */
	public void cancelIfEditable() {
		if (currentState instanceof Inactive || currentState instanceof Progress) {
			// do nothing
			return;
		}
		final Editable editable = (Editable) currentState;
		informObserversOverEditableEnd(editable);
		final Inactive inactive = GatePositioningStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		currentState = inactive;
		logger.debug(this + " " + currentState);
		informObserversOverInactiveStart(inactive);
	}

	/**
	 * After adding it, passes the new observer to the current state's notifyAboutStart.
	 */
	public void addObserver(GatePositioning positioning) {
		observers.add(positioning);
		currentState.notifyAboutStart(positioning);
	}

	/**
	 * notifyAboutEnd is called even if the observer was never registered.
	 */
	public void removeObserver(GatePositioning positioning) {
		observers.remove(positioning);
		currentState.notifyAboutEnd(positioning);
	}

	public Listener<ControllerState> getLengthChannelControllerStateListener() {
		return enabledSupportedDelegate.getLengthChannelControllerStateListener();
	}

	public Listener<ControllerState> getSideChannelControllerStateListener() {
		return enabledSupportedDelegate.getSideChannelControllerStateListener();
	}

	public Listener<AmeState> getAmeStateListener() {
		return enabledSupportedDelegate.getAmeStateListener();
	}

	public Listener<Boolean> getMarkMovementActiveListener() {
		return enabledSupportedDelegate.getMarkMovementActiveListener();
	}

	public void setLengthChannelActive(boolean isLengthChannelActive) {
		enabledSupportedDelegate.setLengthChannelActive(isLengthChannelActive);
	}

	public void setSideChannelActive(boolean isSideChannelActive) {
		enabledSupportedDelegate.setSideChannelActive(isSideChannelActive);
	}

	public void setLiveImageAvailable(boolean isLiveImageAvailable) {
		enabledSupportedDelegate.setLiveImageAvailable(isLiveImageAvailable);
	}

	public void setLiveImageListenable(Listenable<LiveImage> liveImageListenable) {
		this.liveImageListenable = liveImageListenable;
	}

	/**
	 * Clears every input of the enable rule and republishes the result, which becomes NOT_ENABLED.
	 */
	public void resetEnabledSupported() {
		enabledSupportedDelegate.resetState();
	}

	/**
	 * Only ends an Editable state; Inactive and Progress are left as they are.
	 */
	public void dispose() {
		cancelIfEditable();
	}

	@Override
	public String toString() {
		return GatePositioningStateMachine.class.getSimpleName();
	}

}
