/*
 * Tracks the mark-movement workflow for one print unit as a state machine with three states built
 * by MarkMovementStateFactory: Inactive, Editable and Progress. The paths are Inactive to Editable
 * via setEditable, Editable to Progress via setProgress, Progress to Inactive through the end
 * action given to Progress.startPositioning, and Editable to Inactive via cancelIfEditable or
 * setInactive. Each transition notifies observers of the old state's end, replaces currentState,
 * logs it, then notifies the new state's start. Calls made from the wrong state throw a
 * RuntimeException. Whether the feature is enabled is computed by EnabledSupportedDelegate, whose
 * listenable is handed to every new Inactive state.
 */
package de.melvelor.register.presentation.form.prod.rgb.markmovement.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.AbstractState;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.MarkMovementStateFactory;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Progress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MarkMovementStateMachine {

    private static Logger logger = Logger.getLogger(MarkMovementStateMachine.class);

    private final IPrintUnitFacade printUnit;
    private final List<MarkMovement> observers;
    /**
     * Never null after construction; starts as Inactive.
     */
    private AbstractState currentState;

    /**
     * Set true on entering Editable and false on entering Inactive; Progress leaves it alone, so
     * it stays true while positioning.
     */
    private final DefaultPropertyManager<Boolean> activeManager;
    private final EnabledSupportedDelegate enabledSupportedDelegate;

    /**
     * May be null; it is passed unchanged to createEditable and createProgress.
     */
    private DistanceCommand distanceCommand;

    public MarkMovementStateMachine(IPrintUnitFacade printUnit) {
        this.printUnit = printUnit;

        activeManager = new DefaultPropertyManager<>(MarkMovementStateMachine.class.getSimpleName() + "-active");
        // Gives listeners a defined false value before any transition happens.
        activeManager.getChangeable().change(false);

        enabledSupportedDelegate = new EnabledSupportedDelegate();

        observers = new ArrayList<>();
        // The initial state is created without observer callbacks; observers added later are
        // synchronised by addObserver.
        currentState = MarkMovementStateFactory.createInactive(enabledSupportedDelegate.getListenable());
        logger.debug(this + " " + currentState);
    }

    private void throwBadState(Class<? extends AbstractState> expectedStateClass) {
        // Always throws, so callers never reach their casts when the state is wrong.
        throw new RuntimeException("Missing " + expectedStateClass.getSimpleName()
                + " state. Current state is " + currentState + ".");
    }

    public Listenable<Boolean> getActiveListenable() {
        return activeManager.getListenable();
    }

    public void setDistanceCommand(DistanceCommand distanceCommand) {
        this.distanceCommand = distanceCommand;
        if (distanceCommand != null) {
            // Feeds the command's own enabled state into the delegate's combined property;
            // unsetDistanceCommand removes this listener from the stored command.
            distanceCommand.getEnabledSupportedListenable().addListener(
                    enabledSupportedDelegate.getCommandEnabledSupportedListener());
        }
    }

    public void unsetDistanceCommand() {
        if (distanceCommand != null) {
            distanceCommand.getEnabledSupportedListenable().removeListener(
                enabledSupportedDelegate.getCommandEnabledSupportedListener());
        }
        // Editable or Progress states created after this receive a null command.
        this.distanceCommand = null;
    }

    private void informObserversOverInactiveStart(Inactive inactive) {
        for (MarkMovement movement : observers) {
            movement.onInactiveStart(inactive);
        }
        // Runs after the observers, so they see the new state before the active flag drops.
        activeManager.getChangeable().change(false);
    }

    private void informObserversOverInactiveEnd(Inactive inactive) {
        for (MarkMovement movement : observers) {
            movement.onInactiveEnd(inactive);
        }
    }

    public void setInactive() {
        // Already Inactive: no callbacks and no new state object.
        if (currentState instanceof Inactive) {
            return;
        }

        // any state allowed

        if (currentState instanceof Editable) {
            informObserversOverEditableEnd((Editable) currentState);
        } else if (currentState instanceof Progress) {
            // From Progress, only a cancel is issued; the move to Inactive is left to the
            // positioning end action.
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

    public void setEditable() {
        if (!(currentState instanceof Inactive)) {
            throwBadState(Inactive.class);
        }

        informObserversOverInactiveEnd((Inactive) currentState);

        // Uses whatever distance command is stored at this moment.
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
     * Reached only through the end action built in setProgress.
     */
    private void setInactiveFromProgress() {
        if (!(currentState instanceof Progress)) {
            throwBadState(Progress.class);
        }

        Progress progress = (Progress) currentState;
        // Positioning is ended before observers hear about it.
        progress.endOfPositioning();
        informObserversOverProgressEnd(progress);

        Inactive inactive = MarkMovementStateFactory.createInactive(enabledSupportedDelegate.getListenable());
        currentState = inactive;
        logger.debug(this + " " + currentState);
        informObserversOverInactiveStart(inactive);
    }

    public void cancelFromProgress() {
        if (!(currentState instanceof Progress)) {
            throwBadState(Progress.class);
        }

        Progress progress = (Progress) currentState;
        // The state remains Progress here until the end action runs.
        progress.cancel();

        // State-Change is handled by the Runnable of Progress.startPositioning call -> setInactiveFromProgress
    }

    private double evaluateDistanceMM(ScopePoint source, ScopePoint target) {
        // Example: source x 12.5 and target x 10.0 give 2.5, which is negated to -2.5, so the
        // result equals target x minus source x.
        double distanceMm = source.getSelectedPointMillimeter().getX() - target.getSelectedPointMillimeter().getX();
        if (logger.isDebugEnabled()) {
            logger.debug(this + " distanceMM:" + distanceMm + ", source:" + source + ", target:" + target);
        }
        return distanceMm * -1d;
    }

    public void setProgress() {
        if (!(currentState instanceof Editable)) {
            throwBadState(Editable.class);
        }
        Editable editable = (Editable) currentState;
        // Both points must be selected before calling; evaluateDistanceMM dereferences them.
        ScopePoint source = editable.getSourceScopePointManager()
                .getListenable()
                .readAdmitNullValue();
        ScopePoint target = editable.getTargetScopePointManager()
                .getListenable()
                .readAdmitNullValue();

        // The points are already held in locals, so clearing the managers does not affect the
        // distance computed below.
        editable.getSourceScopePointManager().getChangeable().change(null);
        editable.getTargetScopePointManager().getChangeable().change(null);
        informObserversOverEditableEnd(editable);

        double distanceMm = evaluateDistanceMM(source, target);
        Progress progress = MarkMovementStateFactory.createProgress(distanceCommand, distanceMm);
        currentState = progress;
        logger.debug(this + " " + currentState);
        // Observers learn about Progress before positioning starts, so they are ready for the end
        // callback.
        informObserversOverProgressStart(progress);

        // Closes the cycle: when positioning finishes or is cancelled, this moves the machine back
        // to Inactive.
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                setInactiveFromProgress();
            }
        };
        progress.startPositioning(endAction);
    }

    public void cancelIfEditable() {
        // Only Editable continues; the cast below relies on these being the only three states.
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

    /**
     * Add a MarkMovement-Observer to this StateMachine. The observer will be informed about the current state.
     *
     * @param observer the observer
     */
    public void addObserver(MarkMovement observer) {
        observers.add(observer);
        // Delegates to the current state to send the matching start callback, so a late observer
        // gets the same start event as existing ones; the active flag is not touched.
        currentState.notifyAboutStart(observer);
    }

    /**
     * Removes a MarkMovement-Observer.
     *
     * @param observer the observer
     */
    public void removeObserver(MarkMovement observer) {
        observers.remove(observer);
        // notifyAboutEnd runs even if the observer was not registered, since the result of remove
        // is ignored.
        currentState.notifyAboutEnd(observer);
    }

    /**
     * Pass-through getters and setters expose the delegate's inputs; callers must register these
     * listeners on their own sources.
     */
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

    public void resetEnabledSupported() {
        enabledSupportedDelegate.resetState();
    }

    /**
     * Called by MarkMovementRepository.clear for each machine before the map is emptied.
     */
    void dispose() {
        // if currently progressing, cancel it
        if (currentState instanceof Progress) {
            // Ends any running positioning through cancel; the end action then moves the machine
            // to Inactive.
            cancelFromProgress();
        } else {
            // if editable, then cancel it
            cancelIfEditable();
        }

        // if inactive, then nothing to do
    }

    @Override
    public String toString() {
        // Identifies the machine by its print unit index in debug logs and error messages.
        return MarkMovementStateMachine.class.getSimpleName()
                + "[" + printUnit.getIndex() + "]";
    }
}
