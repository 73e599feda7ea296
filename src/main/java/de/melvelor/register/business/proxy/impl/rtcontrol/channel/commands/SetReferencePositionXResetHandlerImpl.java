/*
 * Runs the set-reference reset command whenever a Boolean done listenable changes, from
 * parametrize, which adds the listener, until unparametrize, which removes it. The listener is
 * added without checking the command's enabled state.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

class SetReferencePositionXResetHandlerImpl
{
	private static final Logger logger = Logger.getLogger(SetReferencePositionXResetHandlerImpl.class);
	private final NoParameterCommand setReferencePositionXReset;
	private final Listenable<Boolean> setReferencePositionXDoneListenable;
	private final String stringRepresentation;
	private final Listenable.Listener<Boolean> setReferencePositionXDoneListener = new Listenable.Listener<Boolean>()
	{
		@Override
		public void changed(Boolean done) {
			// Runs on every change, whether done became true or false. Failures are logged, not
			// passed on.
			logger.debug(SetReferencePositionXResetHandlerImpl.this + " done changed to "+done);
			try {
				setReferencePositionXReset.execute();
			} catch (MachineException exception) {
				logger.error("", exception);
			}
		}
	};
	
	SetReferencePositionXResetHandlerImpl(int channelIndex, NoParameterCommand setReferencePositionXReset, Listenable<Boolean> setReferencePositionXDoneListenable)
	{
		this.stringRepresentation = SetReferencePositionXResetHandlerImpl.class.getSimpleName()+"["+channelIndex+"]";
		this.setReferencePositionXReset = setReferencePositionXReset;
		this.setReferencePositionXDoneListenable = setReferencePositionXDoneListenable;
	}
	
	void parametrize()
	{
		this.setReferencePositionXDoneListenable.addListener(this.setReferencePositionXDoneListener, false);
	}
	
	void unparametrize()
	{
		this.setReferencePositionXDoneListenable.removeListener(this.setReferencePositionXDoneListener);
	}
	
	@Override
	public String toString()
	{
		return this.stringRepresentation;
	}
}
