/*
 * Switches one EKR unit to manual mode on request and enables itself only while a mode other than
 * MANUAL is reported. A listener added in the constructor stores each reported mode and
 * republishes the enabled and supported pair through the base class. execute acts only when that
 * pair says enabled, and dispose is the only place the listener is unregistered.
 */
package de.melvelor.register.machine.component.ekr.impl.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupportedCreator;
import de.melvelor.register.machine.component.ekr.api.Feedback;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRConnectivity;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

public class ManualCommand
	extends AbstractCommand
	implements NoParameterCommand
{
	private static final Logger logger = Logger.getLogger(ManualCommand.class);
	
	
	
	private final int ekrIndex;
	
	private final boolean supported;
	
	private final Listenable<Feedback.EKRMode> ekrModeListenable;
	
	private final EKRConnectivity ekrConnectivity;
	

	/**
	 * This stays null until the listener first fires, and a null mode keeps the command disabled.
	 */
	private Feedback.EKRMode currentEkrMode;
	
	private final Listenable.Listener<Feedback.EKRMode> ekrModeListener = new Listenable.Listener<Feedback.EKRMode>()
	{
		@Override
		public void changed(final Feedback.EKRMode ekrMode)
		{
			currentEkrMode = ekrMode;
			actualizeEnabledSupported();
		}
	};
	
	
	
	public ManualCommand(final int ekrIndex,
						 final boolean supported,
						 final Listenable<Feedback.EKRMode> ekrModeListenable,
						 final EKRConnectivity ekrConnectivity)
	{
		this.ekrIndex = ekrIndex;
		this.supported = supported;
		this.ekrModeListenable = ekrModeListenable;
		this.ekrConnectivity = ekrConnectivity;
		
		// Registering only after all fields are assigned means a notification from addListener
		// finds the object ready; the call after it sets an initial state regardless.
		this.ekrModeListenable.addListener(this.ekrModeListener);
		actualizeEnabledSupported();
	}
	
	
	
	private void actualizeEnabledSupported()
	{
		// Worked cases: AUTOMATIC gives enabled true, MANUAL gives false, and null gives false;
		// supported is independent of the mode.
		final boolean enabled = (this.currentEkrMode != null) && !this.currentEkrMode.equals(Feedback.EKRMode.MANUAL);
		super.changeableEnabledSupported.change(EnabledSupportedCreator.create(this.supported, enabled));
	}
	
	@Override
	public void execute()
		throws MachineException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(this + " executed, command is " + super.listenableEnabledSupported.readAdmitNullValue());
		}
		
		// A disabled command does nothing here and reports nothing to the caller.
		if (super.isEnabled())
		{
			try
			{
				this.ekrConnectivity.setManualMode();
			}
			catch (final ConnectivityException exception)
			{
				// Connectivity errors are wrapped so callers only handle MachineException.
				throw new MachineException(exception);
			}
		}
	}
	
	public void dispose()
	{
		this.ekrModeListenable.removeListener(this.ekrModeListener);
	}
	
	@Override
	public String toString()
	{
		// Index 0, for example, gives ManualCommand[0], as seen in the debug log line.
		return ManualCommand.class.getSimpleName() + "[" + this.ekrIndex + "]";
	}
	
}
