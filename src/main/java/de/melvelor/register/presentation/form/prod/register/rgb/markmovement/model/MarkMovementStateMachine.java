/*
 * Drives the mark-movement workflow for one print unit through three states: Inactive, Editable
 * and Progress. setEditable leaves Inactive. setProgress turns the two picked scope points into a
 * distance and starts positioning, and positioning returns to Inactive through an end action;
 * setInactive, cancelIfEditable and dispose leave early. Each transition first tells the observers
 * that the old state ended, then swaps currentState, then tells them the new one started. The
 * active property is false in Inactive and true from Editable until Inactive is reached again.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.AbstractState;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Editable;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.MarkMovementStateFactory;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Progress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MarkMovementStateMachine {
	private static Logger logger = Logger.getLogger(MarkMovementStateMachine.class);
	private final IPrintUnitFacade printUnit;
	private final List<MarkMovement> observers;
	/**
	 * Never null: set to an Inactive in the constructor and afterwards only replaced by a newly
	 * created state.
	 */
	private AbstractState currentState;
	/**
	 * Only the Inactive and Editable start notifications write it, so it stays true through
	 * Progress.
	 */
	private final DefaultPropertyManager<Boolean> activeManager;
	private final EnabledSupportedDelegate enabledSupportedDelegate;
	/**
	 * Handed to each Editable and Progress created; null again after unsetDistanceCommand.
	 */
	private DistanceCommand distanceCommand;

	public MarkMovementStateMachine(IPrintUnitFacade printUnit) {
		super();
		this.printUnit = printUnit;
		this.activeManager = new DefaultPropertyManager<Boolean>(MarkMovementStateMachine.class
				.getSimpleName() + "-active");
		// Seeded false to match the initial Inactive state, which sends no start notification of
		// its own.
		activeManager.getChangeable().change(false);
		enabledSupportedDelegate = new EnabledSupportedDelegate();
		observers = new ArrayList<MarkMovement>();
		currentState = MarkMovementStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		logger.debug(this + " " + currentState);
	}

	/**
	 * Always throws, so a caller's cast after this check is reached only when the state matched.
	 */
	private void throwBadState(Class<? extends AbstractState> expectedStateClass) {
		throw new RuntimeException("Missing " + expectedStateClass.getSimpleName() + " state."
				+ " Current state is " + currentState + ".");
	}

	public Listenable<Boolean> getActiveListenable() {
		return activeManager.getListenable();
	}

	/**
	 * Hooks the delegate's command listener onto the command's enabled-supported listenable, so
	 * the command's availability feeds the enable result. unsetDistanceCommand detaches it while
	 * this command is still set.
	 */
	public void setDistanceCommand(DistanceCommand distanceCommand) {
		this.distanceCommand = distanceCommand;
		if (distanceCommand != null) {
			distanceCommand.getEnabledSupportedListenable().addListener(
					enabledSupportedDelegate.getCommandEnabledSupportedListener());
		}
	}

	public void unsetDistanceCommand() {
		if (distanceCommand != null) {
			distanceCommand.getEnabledSupportedListenable().removeListener(
					enabledSupportedDelegate.getCommandEnabledSupportedListener());
		}
		distanceCommand = null;
	}

	private void informObserversOverInactiveStart(Inactive inactive) {
		for (MarkMovement movement : observers) {
			movement.onInactiveStart(inactive);
		}
		activeManager.getChangeable().change(false);
	}

	private void informObserversOverInactiveEnd(Inactive inactive) {
		for (MarkMovement movement : observers) {
			movement.onInactiveEnd(inactive);
		}
	}

	public void setInactive() {
		// Already inactive: nothing is sent. Progress is cancelled and returns to Inactive through
		// the end action set up in setProgress.
		if (currentState instanceof Inactive) {
			return;
		} else if (currentState instanceof Editable) {
			// Editable's end is announced here and the shared code below enters Inactive; the
			// scope points are not cleared on this path, unlike in cancelIfEditable.
			informObserversOverEditableEnd((Editable) currentState);
		} else if (currentState instanceof Progress) {
			cancelFromProgress();
			return;
		}
		Inactive inactive = MarkMovementStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		currentState = inactive;
		logger.debug(this + " " + currentState);
		informObserversOverInactiveStart(inactive);
	}

	private void informObserversOverEditableStart(Editable editable) {
		for (MarkMovement movement : observers) {
			movement.onEditableStart(editable);
		}
		activeManager.getChangeable().change(true);
	}

	private void informObserversOverEditableEnd(Editable editable) {
		for (MarkMovement movement : observers) {
			movement.onEditableEnd(editable);
		}
	}

	/**
	 * Valid only from Inactive; any other state throws before any observer is told anything.
	 */
	public void setEditable() {
		if (!(currentState instanceof Inactive)) {
			throwBadState(Inactive.class);
		}
		informObserversOverInactiveEnd((Inactive) currentState);
		Editable editable = MarkMovementStateFactory.createEditable(distanceCommand);
		currentState = editable;
		logger.debug(this + " " + currentState);
		informObserversOverEditableStart(editable);
	}

	private void informObserversOverProgressStart(Progress progress) {
		for (MarkMovement movement : observers) {
			movement.onPositioningStart(progress);
		}
	}

	private void informObserversOverProgressEnd(Progress progress) {
		for (MarkMovement movement : observers) {
			movement.onPositioningEnd(progress);
		}
	}

	/**
	 * Runs as the end action given to Progress.startPositioning, whenever the Progress calls it
	 * back. It finishes the positioning before announcing the end and entering Inactive.
	 */
	private void setInactiveFromProgress() {
		if (!(currentState instanceof Progress)) {
			throwBadState(Progress.class);
		}
		Progress progress = (Progress) currentState;
		progress.endOfPositioning();
		informObserversOverProgressEnd(progress);
		Inactive inactive = MarkMovementStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		currentState = inactive;
		logger.debug(this + " " + currentState);
		informObserversOverInactiveStart(inactive);
	}
	
	/**
	 * Throws outside Progress; currentState itself is not changed here.
	 */
	public void cancelFromProgress() {
		if (!(currentState instanceof Progress)) {
			throwBadState(Progress.class);
		}
		Progress progress = (Progress) currentState;
		progress.cancel();
	}

	private double evaluateDistanceMM(ScopePoint source, ScopePoint target) {
		double distanceMm = source.getSelectedPointMillimeter().getX()
				- target.getSelectedPointMillimeter().getX();
		if (logger.isDebugEnabled()) {
			logger.debug(this + " distanceMM:" + distanceMm + ", source:" + source + ", target:"
					+ target);
		}
		// Example: source x 12.5 mm and target x 10.0 mm give 2.5, negated to -2.5, so the result
		// is target x minus source x.
		return distanceMm * -1.0;
	}

	public void setProgress() {
		if (!(currentState instanceof Editable)) {
			throwBadState(Editable.class);
		}
		Editable editable = (Editable) currentState;
		// Both points are read before the clearing below, which would otherwise lose them.
		ScopePoint source = editable.getSourceScopePointManager().getListenable()
				.readAdmitNullValue();
		ScopePoint target = editable.getTargetScopePointManager().getListenable()
				.readAdmitNullValue();
		// Cleared before the end notification, so observers already see empty points when
		// onEditableEnd runs.
		editable.getSourceScopePointManager().getChangeable().change(null);
		editable.getTargetScopePointManager().getChangeable().change(null);
		informObserversOverEditableEnd(editable);
		double distanceMm = evaluateDistanceMM(source, target);
		Progress progress = MarkMovementStateFactory.createProgress(distanceCommand, distanceMm);
		currentState = progress;
		logger.debug(this + " " + currentState);
		informObserversOverProgressStart(progress);
		// Invoked by the Progress when positioning finishes and after cancel, moving the machine
		// back to Inactive.
		Runnable endAction = new Runnable() {
			@Override
			public void run() {
				setInactiveFromProgress();
			}
		};
		// Started only after observers got onPositioningStart, so an end action that fires at once
		// still finds them informed.
		progress.startPositioning(endAction);
	}

	/**
	 * Acts only on Editable: clears both points, announces the end and enters Inactive. Inactive
	 * and Progress are left untouched.
	 */
	public void cancelIfEditable() {
		if (currentState instanceof Inactive || currentState instanceof Progress) {
			return;
		}
		Editable editable = (Editable) currentState;
		editable.getSourceScopePointManager().getChangeable().change(null);
		editable.getTargetScopePointManager().getChangeable().change(null);
		informObserversOverEditableEnd(editable);
		Inactive inactive = MarkMovementStateFactory.createInactive(enabledSupportedDelegate.getListenable());
		currentState = inactive;
		logger.debug(this + " " + currentState);
		informObserversOverInactiveStart(inactive);
	}

	public void addObserver(MarkMovement movement) {
		observers.add(movement);
		// Replays the current state's start to the new observer, so it catches up without waiting
		// for a transition.
		currentState.notifyAboutStart(movement);
	}

	public void removeObserver(MarkMovement movement) {
		observers.remove(movement);
		// Sends the current state's end, so the removed observer gets a closing callback for the
		// state it was in.
		currentState.notifyAboutEnd(movement);
	}

	public Listenable.Listener<Boolean> getMarkMovementSupportedListener() {
		return enabledSupportedDelegate.getMarkMovementSupportedListener();
	}
	
	public Listenable.Listener<AmeState> getAmeStateListener() {
		return enabledSupportedDelegate.getAmeStateListener();
	}
	
	public Listenable.Listener<Boolean> getGateMovementActiveListener() {
		return enabledSupportedDelegate.getGateMovementActiveListener();
	}

	public void setLiveImageAvailable(boolean isLiveImageAvailable) {
		enabledSupportedDelegate.setLiveImageAvailable(isLiveImageAvailable);
	}
	
	/**
	 * Puts all enable inputs back to their blocking defaults and leaves the current state as it
	 * is.
	 */
	public void resetEnabledSupported() {
		enabledSupportedDelegate.resetState();
	}
	
	/**
	 * Called by MarkMovementRepository.clear: cancels a running positioning or leaves Editable for
	 * Inactive; an Inactive state stays as it is.
	 */
	void dispose() {
		if (currentState instanceof Progress) {
			cancelFromProgress();
		} else {
			cancelIfEditable();
		}
	}
	
	@Override
	public String toString() {
		// Used as the log prefix, naming the machine by its print unit index.
		return MarkMovementStateMachine.class.getSimpleName() + "[" + printUnit.getIndex() + "]";
	}
}
