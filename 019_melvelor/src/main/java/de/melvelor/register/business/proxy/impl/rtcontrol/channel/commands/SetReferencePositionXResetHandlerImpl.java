/*
 * Runs a reset command each time the done value of a set-reference listenable changes, between
 * parametrize and unparametrize. Failures of the reset are logged and swallowed, so the notifier
 * is not affected by them.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import org.apache.log4j.Logger;

class SetReferencePositionXResetHandlerImpl {

	private static final Logger logger = Logger.getLogger(SetReferencePositionXResetHandlerImpl.class);
	
	private final NoParameterCommand setReferencePositionXReset;
	private final Listenable<Boolean> setReferencePositionXDoneListenable;
	private final String stringRepresentation;
	

	
	SetReferencePositionXResetHandlerImpl(int channelIndex, 
			NoParameterCommand setReferencePositionXReset,
			Listenable<Boolean> setReferencePositionXDoneListenable) {
		
		stringRepresentation = SetReferencePositionXResetHandlerImpl.class.getSimpleName() + "["+channelIndex+"]";
		this.setReferencePositionXReset = setReferencePositionXReset;
		this.setReferencePositionXDoneListenable = setReferencePositionXDoneListenable;
	}


	/**
	 * The reset runs on every change, whatever the new done value is, true or false.
	 */
	private final Listenable.Listener<Boolean> setReferencePositionXDoneListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean done) {
			logger.debug(SetReferencePositionXResetHandlerImpl.this +" done changed to " + done);
			
			try {
				setReferencePositionXReset.execute();
			} catch (MachineException e) {
				logger.error("", e);
			}
		}
	};

	void parametrize()  {
		// Unlike the set-value handler, this handler attaches without checking whether the reset
		// command is enabled. A reset that is not enabled then throws in execute, and the listener
		// only logs that.
		setReferencePositionXDoneListenable.addListener(setReferencePositionXDoneListener, false);
	}
	
	void unparametrize() {
		setReferencePositionXDoneListenable.removeListener(setReferencePositionXDoneListener);
	}
	
	
	@Override
	public String toString() {
		return stringRepresentation;
	}

	
}
