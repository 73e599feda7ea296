/*
 * Runs one AMR cycle for a sensor. executeAme sets the process state to BEFORE, starts the AMR
 * command on a helper thread, and blocks on this object's monitor until the state reaches DONE.
 * setStatusOperational, fed from status updates, moves the state from BEFORE to ACTIVE when the
 * AMR-active flag turns true, and from ACTIVE to DONE when it turns false, recording success or
 * failure from the status flags. A failing start command also ends the cycle with a failure. A
 * cancel request makes the result CANCELLED, whatever the outcome.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

class AmeExecutor {

	private static final Logger log = Logger.getLogger( AmeExecutor.class );
	private final CommandOperational command;
	private final int sensorIndex;
	/**
	 * Boxed so it starts as null, and equals(null) is false, so the first status update always
	 * counts as a change.
	 */
	private Boolean isAmrActive;
	private boolean isCancelRequest = false;
	private AmeStateTransition result;
	
	private static enum  AmrProcessState { BEFORE, ACTIVE, DONE };
	/**
	 * Starts as DONE, so status updates arriving before executeAme only record the flag and leave
	 * the state unchanged.
	 */
	private AmrProcessState currentAmrProcessState = AmrProcessState.DONE;
	
	AmeExecutor( final CommandOperational command, int sensorIndex ) {
		this.command = command;
		this.sensorIndex = sensorIndex;
	}
	
	synchronized void setStatusOperational(final StatusOperational newStatus) {
		final Boolean isAmrActiveNew = newStatus.isAmrActive();
		// Only changes of the AMR-active flag matter; repeated updates with the same value return
		// without waking the waiter.
		if ( isAmrActiveNew.equals(isAmrActive) ) {
			return;
		}
		isAmrActive = isAmrActiveNew;
		// Example: during a run the flag sequence false, true, false keeps BEFORE, then moves to
		// ACTIVE, then to DONE with a result taken from the success and failure flags.
		switch ( currentAmrProcessState ) {
		case BEFORE: 
			if ( isAmrActive ) {
				currentAmrProcessState = AmrProcessState.ACTIVE;
			}
			break;
		case ACTIVE:
			if ( ! isAmrActive ) {
				currentAmrProcessState = AmrProcessState.DONE;
				// If neither success nor failure is flagged, the run counts as a failure.
				if ( newStatus.isAmrSuccess() ) {
					result = AmeStateTransition.FINISHED_SUCCESS;
				} else if( newStatus.isAmrFailure() ) {
					result = AmeStateTransition.FINISHED_FAILURE;
				} else {
					result = AmeStateTransition.FINISHED_FAILURE;
				}
			}
			break;
		case DONE:
		}
		log.debug( this + " received change of operational status" );
		notifyAll();
	}
	
	synchronized AmeStateTransition executeAme() throws InterruptedException {
		log.debug( this + " starting to execute AMR" );
		// The anonymous thread needs the executor as its lock, because this inside it refers to
		// the thread object.
		final Object monitor = this;
		currentAmrProcessState = AmrProcessState.BEFORE;
		/* Start the AMR in a separate thread, so this thread can wait for the
		 * operational status updates that drive the process state */
		new Thread( "AMR bit toggle thread started by " + Thread.currentThread() ) {			
			public void run() { 
				try {
					command.startAmr();
				} catch (SensorException e) {
					log.error( "Caught exception", e );
					synchronized(monitor) {
						currentAmrProcessState = AmrProcessState.DONE;
						result = AmeStateTransition.FINISHED_FAILURE;
						monitor.notifyAll();
					}
				}
			};
		}.start();
		log.debug( this + " waiting for AMR process state machine to finish" );
		// Looping rechecks the state after every wakeup, since most status updates notify without
		// reaching DONE.
		while( ! AmrProcessState.DONE.equals(currentAmrProcessState) ) {
			wait();
		}
		log.debug( this + " executed AMR" );
		return isCancelRequest ? AmeStateTransition.CANCELLED : result;
	}
	
	@Override
	public String toString() {
		return "[AmeExecutor(sensorIndex=" + sensorIndex + ", currentAmrProcessState=" + currentAmrProcessState + ", isCancelRequest=" + isCancelRequest + ", isAmrActive=" + isAmrActive + ", result=" + result + ")";
	}

	/**
	 * Cancelling does not end the wait by itself: the cycle must still reach DONE, and then
	 * CANCELLED is returned. If cancelAmr throws, the flag stays unset.
	 */
	synchronized void setCancelRequest() throws SensorException {
		log.debug( this + " received cancel request" );
		command.cancelAmr();
		isCancelRequest = true;
	}

}
