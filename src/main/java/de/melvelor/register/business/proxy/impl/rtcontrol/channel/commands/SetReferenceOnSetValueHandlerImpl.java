/*
 * Runs the set-reference command each time a Void listenable reports that a set value was
 * executed, such as the one SetValueToDistanceImpl exposes. parametrize makes this link and
 * unparametrize drops it.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

/**
 * Executes setReferencePositionX, if setValueExecutedListenable changes
 *
 */
class SetReferenceOnSetValueHandlerImpl
{
	private static final Logger logger = Logger.getLogger(SetReferenceOnSetValueHandlerImpl.class);
	private final String stringRepresentation;
	private final NoParameterCommand setReferencePositionX;
	private final Listenable<Void> setValueExecutedListenable;
	/**
	 * Failures of the command are logged and swallowed, so the code that fires the change never
	 * sees them.
	 */
	private final Listenable.Listener<Void> setValueExecutedListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(Void executed) {
			try {
				logger.debug(SetReferenceOnSetValueHandlerImpl.this + " calling setReference after setValue");
				setReferencePositionX.execute();
			} catch (MachineException exception) {
				logger.error("", exception);
			}
		}
	};
	
	SetReferenceOnSetValueHandlerImpl(int channelIndex, NoParameterCommand setReferencePositionX, Listenable<Void> setValueExecutedListenable)
	{
		this.stringRepresentation = SetReferenceOnSetValueHandlerImpl.class.getSimpleName()+"["+channelIndex+"]";
		this.setReferencePositionX = setReferencePositionX;
		this.setValueExecutedListenable = setValueExecutedListenable;
	}
	
	void parametrize()
	{
		// The enabled state is read only once, here. If the command becomes enabled later, no
		// listener is added until parametrize runs again.
		if (setReferencePositionX.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED))
		{
			setValueExecutedListenable.addListener(setValueExecutedListener);
		}
	}
	
	void unparametrize()
	{
		// Runs whether or not parametrize actually added the listener.
		setValueExecutedListenable.removeListener(setValueExecutedListener);
	}
	
	@Override
	public String toString()
	{
		return stringRepresentation;
	}
}
