/*
 * Runs one positioning move of a fixed distance through DistanceCommand and runs a caller-supplied
 * action when the command's in-progress flag goes from true to false. startPositioning registers
 * the transition listener, stores the action and executes the command. endOfPositioning clears the
 * action and unregisters the listener. A private monitor guards endAction between these calls and
 * the listener callback.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovement;

import org.apache.log4j.Logger;

public class Progress extends AbstractState {

    private static Logger logger = Logger.getLogger(Progress.class);
    private final DistanceCommand distanceCommand;
    private final double distanceMm;
    private Runnable endAction;
    private final Object monitor;
    private final Listenable.TransitionListener<Boolean> inProgresslistener = new Listenable.TransitionListener<Boolean>() {
        @Override
        public void changed(Boolean newInProgress,
                Boolean oldInProgress) {
            actualize(newInProgress, oldInProgress);
        }
    };

    Progress(DistanceCommand distanceCommand, double distanceMm) {
        this.distanceCommand = distanceCommand;
        this.distanceMm = distanceMm;
        monitor = new Object();
    }

    /**
     * Ignores the update when endAction is null or either value is null, so a transition after
     * endOfPositioning does nothing. Only true to false runs the action; false to true does not.
     */
    private void actualize(Boolean newInProgress, Boolean oldInProgress) {
        synchronized (monitor) {
            if (endAction == null || oldInProgress == null || newInProgress == null) {
                logger.debug("actualized canceld");
                return;
            }
            if (oldInProgress && !newInProgress) {
                logger.debug("actualized starts endAction");
                endAction.run();
            }
        }
    }

    public void startPositioning(Runnable newEndAction) {
        logger.debug("starts startsPositioning");
        synchronized (monitor) {
            // endAction is set before execute, under the monitor, so a callback during or right
            // after execute already finds it.
            distanceCommand.getInProgressListenable().addListener(inProgresslistener);
            endAction = newEndAction;
            distanceCommand.execute(distanceMm);
        }
    }

    public void endOfPositioning() {
        logger.debug("starts endOfPositioning");
        synchronized (monitor) {
            // Clearing endAction first means a transition arriving before the listener is removed
            // is ignored.
            endAction = null;
            distanceCommand.getInProgressListenable().removeListener(inProgresslistener);
        }
    }

    /**
     * Only asks the command to cancel; endAction and the listener stay in place until
     * endOfPositioning.
     */
    public void cancel() {
        logger.debug("starts cancel");
        distanceCommand.cancel();
    }

    @Override
    public void notifyAboutStart(MarkMovement needer) {
        needer.onPositioningStart(this);
    }

    @Override
    public void notifyAboutEnd(MarkMovement needer) {
        needer.onPositioningEnd(this);
    }

    public double getDistanceMM() {
        return distanceMm;
    }

    @Override
    public String toString() {
        return Progress.class.getSimpleName();
    }
}
