package de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovement;

import org.apache.log4j.Logger;

/**
 * state for the controller of the markmovement
 * the state represent the machine that is moved by the given distance
 * 
 * 
 */
public class Progress extends AbstractState {

	private static Logger logger = Logger.getLogger(Progress.class);
	//
	private final DistanceCommand distanceCommand;
	private final double distanceMm;
	/**
	 * Non-null only between startPositioning and endOfPositioning; read and written under monitor.
	 */
	private Runnable endAction;
	private final Object monitor;

	/**
	 * transition-listener for the in-progress flag of the distance command
	 * that changes:
	 * - for starting and
	 * - for ending the positioning
	 */
	private final Listenable.TransitionListener<Boolean> inProgresslistener = new Listenable.TransitionListener<Boolean>() {
		@Override
		public void changed(Boolean newInProgress, Boolean oldInProgress) {
			actualize(newInProgress, oldInProgress);
		}
	};

	/**
	 * Konstruktor, nur vom Fabrik-Konstruktur anwendbar.
	 * 
	 * @param distanceCommand
	 *            to be set to the machine
	 * @param newDistanceMM
	 *            is the distance to be set to the machine
	 */
	Progress(DistanceCommand distanceCommand, double newDistanceMM) {
		this.distanceCommand = distanceCommand;
		this.distanceMm = newDistanceMM;
		this.monitor = new Object();
	}

	/**
	 * is called form InProgressListener
	 * return, if no end action is planed
	 * else the end-action is executed
	 * 
	 * @param newInProgress
	 *            ob aktuell positioniert wird
	 * @param oldInProgress
	 *            ob vorher positioniert wurde
	 */
	private void actualize(Boolean newInProgress, Boolean oldInProgress) {

		// must be synchronized, because this call nested in setting the InProgressListener
		synchronized (this.monitor) {
			// Ignores transitions outside a positioning run and any with a null side, so the end
			// action cannot run after endOfPositioning.
			if ((this.endAction == null) || (oldInProgress == null) || (newInProgress == null)) {
				logger.debug("actualized canceld");
				return;
			}

			// this is called if the machine was positioning but is no more positioning
			if (oldInProgress && !newInProgress) {
				logger.debug("actualized starts endAction");
				this.endAction.run();
			}
		}
	}

	/**
	 * starts the positioning for the machine
	 * adds a listener and executes the distanceCommand with the distance in mm
	 * 
	 * @param newEndAction
	 *            is called when the postioning ends
	 */
	public void startPositioning(Runnable newEndAction) {

		logger.debug("starts startsPositioning");
		// must be synchronized, because the execute command changes
		synchronized (this.monitor) {
			// Listener and end action are in place before execute, so a progress change raised
			// during execute is not missed.
			this.distanceCommand.getInProgressListenable().addListener(this.inProgresslistener);
			this.endAction = newEndAction;
			this.distanceCommand.execute(this.distanceMm);
		}
	}

	/**
	 * ends positioning in the machine
	 * removes the progressListener and must prevent for a nullpointer
	 * on calling the next end action
	 */
	public void endOfPositioning() {
		logger.debug("starts endOfPositioning");

		// must be synchronized, because listener and command changes
		synchronized (this.monitor) {
			// Cleared first, so any progress notification still arriving becomes a no-op.
			this.endAction = null;
			this.distanceCommand.getInProgressListenable().removeListener(this.inProgresslistener);
		}
	}

	/**
	 * cancel the movement of/in the machine
	 */
	public void cancel() {
		logger.debug("starts cancel");
		// Not synchronized and leaves the listener registered; the end action still runs if the
		// command then reports leaving progress.
		this.distanceCommand.cancel();
	}

	@Override
	public void notifyAboutStart(MarkMovement markMovement) {
		markMovement.onPositioningStart(this);
	}

	@Override
	public void notifyAboutEnd(MarkMovement markMovement) {
		markMovement.onPositioningEnd(this);
	}

	/**
	 * Getter for distance in mm
	 * 
	 * @return the distance to be set to the movement-machine
	 */
	public double getDistanceMM() {
		return this.distanceMm;
	}

	@Override
	public String toString() {
		return Progress.class.getSimpleName();
	}
}
