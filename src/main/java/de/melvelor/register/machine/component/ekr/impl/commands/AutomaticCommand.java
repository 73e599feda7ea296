/*
 * Switches one EKR unit to automatic mode on request and keeps its enabled state in step with the
 * unit's reported mode. A listener registered in the constructor stores each reported mode and
 * republishes the enabled and supported pair through the base class. execute acts only while that
 * pair says enabled, and dispose is the only place the listener is removed again.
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

public class AutomaticCommand
	extends AbstractCommand
	implements NoParameterCommand
{
	private static final Logger logger = Logger.getLogger(AutomaticCommand.class);
	
	
	
	private final int ekrIndex;
	
	private final boolean supported;
	
	private final Listenable<Feedback.EKRMode> ekrModeListenable;
	
	private final EKRConnectivity ekrConnectivity;
	

	/**
	 * This holds the last mode delivered to the listener; it is null until the first notification,
	 * which keeps the command disabled.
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
	
	
	
	public AutomaticCommand(final int ekrIndex,
							final boolean supported,
							final Listenable<Feedback.EKRMode> ekrModeListenable,
							final EKRConnectivity ekrConnectivity)
	{
		this.ekrIndex = ekrIndex;
		this.supported = supported;
		this.ekrModeListenable = ekrModeListenable;
		this.ekrConnectivity = ekrConnectivity;
		
		// Fields are set before registering, so a notification arriving from addListener finds
		// them ready; the call after it publishes a state even if no notification has come yet.
		this.ekrModeListenable.addListener(this.ekrModeListener);
		actualizeEnabledSupported();
	}
	
	
	
	private void actualizeEnabledSupported()
	{
		// Worked cases: MANUAL gives enabled true, AUTOMATIC gives false, and null gives false;
		// supported is passed through whatever the mode.
		final boolean enabled = (this.currentEkrMode != null) && !this.currentEkrMode.equals(Feedback.EKRMode.AUTOMATIC); 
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
		
		// When disabled, execute returns without contacting the unit and without signalling
		// anything to the caller.
		if (super.isEnabled())
		{
			try
			{
				this.ekrConnectivity.setAutomaticMode();
			}
			catch (final ConnectivityException exception)
			{
				// Connectivity failures reach callers only as MachineException, the one checked
				// type execute declares.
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
		// For index 2 this yields AutomaticCommand[2], the form that appears in the debug message
		// of execute.
		return AutomaticCommand.class.getSimpleName() + "[" + this.ekrIndex + "]";
	}
	
}
