/*
 * Implements the AME state machine by handing each run to a fresh AmeExecutor on its own thread,
 * while the caller waits on this object's monitor for the result. Status updates received as a
 * listener are forwarded to the executor only while one exists, and cancelAme likewise reaches
 * only an active executor. When the run completes, its transition is published on the given
 * changeable and returned. If the executor thread is interrupted, the caller gets that exception
 * instead.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.impl;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

/**
 * Implementation of the AME state machine.
 * 
 *
 */
public class AmeStateMachineImpl implements AmeStateMachine,Listenable.Listener<StatusOperational> {
	
	private static final Logger log = Logger.getLogger( AmeStateMachineImpl.class );
	private final Changeable<AmeStateTransition> ameStateTransitionChangeable;
	private final int sensorIndex;
	private final CommandOperational command;
	/**
	 * Non-null only while a run is in progress; the executor thread sets it back to null when the
	 * run ends.
	 */
	private AmeExecutor ameExecutor;
	/**
	 * The executor thread sets this or interruptedException to end the caller's wait; both are
	 * cleared before each new run.
	 */
	private AmeStateTransition result;
	private InterruptedException interruptedException;
	
	public AmeStateMachineImpl(final int sensorIndex, final CommandOperational command, final Changeable<AmeStateTransition> ameStateTransitionChangeable ) {
		this.sensorIndex = sensorIndex;
		this.command = command;
		this.ameStateTransitionChangeable = ameStateTransitionChangeable;
	}

	@Override
	synchronized public void changed(StatusOperational statusOperational) {
		if ( isAmeExecutorActive() ) {
			ameExecutor.setStatusOperational(statusOperational);
		}
	}

	@Override
	synchronized public AmeStateTransition executeAme() throws InterruptedException {
		// If a run is already active, this caller starts no second one and waits for the running
		// executor's result.
		if ( ! isAmeExecutorActive() ) {
			startAmeExecutorInDedicatedThread();
		}
		final AmeStateTransition ameStateTransition = waitForResultOfAmeExecutorInOtherThread();
		ameStateTransitionChangeable.change( ameStateTransition );
		return ameStateTransition;
	}

	@Override
	synchronized public void cancelAme() throws SensorException {
		if (isAmeExecutorActive()) {
			ameExecutor.setCancelRequest();
		}
	}
	
	public String toString() {
		return "[AmeStateMachineImpl(sensorIndex=" + sensorIndex + ")]";
	}
	
	private AmeStateTransition waitForResultOfAmeExecutorInOtherThread() throws InterruptedException {
		log.debug( this + ".waitForResultOfAmeExecutorInOtherThread()" );
		while( result == null && interruptedException == null ) {
			// wait releases this monitor, which lets the executor thread, changed and cancelAme
			// enter while the caller is blocked inside the synchronized executeAme.
			wait();
		}
		log.debug( this + "'s results of AME executor in other thread: " + result + " " + interruptedException );
		if ( interruptedException != null ) {
			throw interruptedException;
		}
		return result;
	}

	private void startAmeExecutorInDedicatedThread() {
		log.debug( this + ".startAmeExecutorInDedicatedThread()" );
		result = null;
		interruptedException = null;
		ameExecutor = new AmeExecutor( command, sensorIndex );
		final Object monitor = this;
		new Thread( "AME Executor thread (sensor index " + sensorIndex + ")" ) {
			public void run() { 
				try {
					final AmeStateTransition localResult = ameExecutor.executeAme();
					synchronized(monitor) {
						result = localResult;
						return;
					}
				} catch (InterruptedException e) {
					log.error( "Caught exception", e );
					synchronized(monitor) {
						interruptedException = e;
					}
				} finally {
					// ameExecutor is cleared and waiters are notified under the same lock, after
					// result or interruptedException has been set. A woken caller therefore finds
					// its outcome, and later status updates are no longer forwarded.
					synchronized(monitor) {
						ameExecutor = null;
						monitor.notifyAll();
					}
				}
			};
		}.start();		
	}	
	
	private boolean isAmeExecutorActive() {
		return ameExecutor != null;
	}
}
