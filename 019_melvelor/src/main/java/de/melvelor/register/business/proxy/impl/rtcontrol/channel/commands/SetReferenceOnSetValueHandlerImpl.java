/*
 * Chains a set-reference command to a set-value event: while parametrized, each notification on
 * the Void listenable runs the reference command. parametrize attaches the listener only if the
 * command reports ENABLED at that moment, and unparametrize detaches it again.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import org.apache.log4j.Logger;

class SetReferenceOnSetValueHandlerImpl {

	private static final Logger logger = Logger.getLogger(SetReferenceOnSetValueHandlerImpl.class);
	
	private final String stringRepresentation;
	private final NoParameterCommand setReferencePositionX;
	
	
	private final Listenable<Void> setValueExecutedListenable;
	/**
	 * One listener instance is kept so that removeListener detaches exactly what addListener
	 * attached. Errors from the command are logged and are not passed back to the notifier.
	 */
	private final Listenable.Listener<Void> setValueExecutedListener = new Listenable.Listener<Void>() {
		
		@Override
		public void changed(Void sveExecuted) {
			try {
				logger.debug(SetReferenceOnSetValueHandlerImpl.this + " calling setReference after setValue");
				setReferencePositionX.execute();
			} catch (MachineException e) {
				logger.error("", e);
			}
		}
	};
	

	SetReferenceOnSetValueHandlerImpl(int channelIndex, 
			NoParameterCommand setReferencePositionX,
			Listenable<Void> setValueExecutedListenable) {
		stringRepresentation = SetReferenceOnSetValueHandlerImpl.class.getSimpleName() + "["+channelIndex+"]";
		this.setReferencePositionX = setReferencePositionX;
		this.setValueExecutedListenable = setValueExecutedListenable;
		
	}
	
	void parametrize() {
		EnabledSupported enabledSetReference = setReferencePositionX.getEnabledSupportedListenable().readAdmitNullValue();
		// The enabled state is read only once. A later change of the command's state neither adds
		// nor removes the listener.
		if (enabledSetReference.equals(EnabledSupported.ENABLED)) {
			setValueExecutedListenable.addListener(setValueExecutedListener);
		}
	}

	void unparametrize() {
		setValueExecutedListenable.removeListener(setValueExecutedListener);
	}
	
	@Override
	public String toString() {
		return stringRepresentation;
	}
	
}
