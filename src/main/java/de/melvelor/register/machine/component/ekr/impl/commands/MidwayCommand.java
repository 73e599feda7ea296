/*
 * Moves one EKR unit to its midway position and disables itself while the unit reports midway as
 * active. The constructor registers a listener that records each active flag and republishes the
 * enabled and supported pair through the base class. execute calls the connectivity only when
 * enabled, and dispose removes the listener.
 */
package de.melvelor.register.machine.component.ekr.impl.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupportedCreator;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRConnectivity;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

public class MidwayCommand
	extends AbstractCommand
	implements NoParameterCommand
{
	private static final Logger logger = Logger.getLogger(MidwayCommand.class);
	
	
	
	private final int ekrIndex;
	
	private final boolean supported;
	
	private final Listenable<Boolean> activeListenable;
	
	private final EKRConnectivity ekrConnectivity;
	
	
	/**
	 * Set to false in the constructor, so the command is enabled until midway is reported active.
	 */
	private boolean currentActive;
	
	private final Listenable.Listener<Boolean> activeListener = new Listenable.Listener<Boolean>()
	{
		@Override
		public void changed(final Boolean active)
		{
			// Unboxing the Boolean here means a null notification would throw
			// NullPointerException.
			currentActive = active;
			actualizeEnabledSupported();
		}
	};
	
	
	
	public MidwayCommand(final int ekrIndex,
						 final boolean supported,
						 final Listenable<Boolean> activeListenable,
						 final EKRConnectivity ekrConnectivity)
	{
		this.ekrIndex = ekrIndex;
		this.supported = supported;
		this.activeListenable = activeListenable;
		this.ekrConnectivity = ekrConnectivity;
		
		this.currentActive = false;
		
		this.activeListenable.addListener(this.activeListener);
		actualizeEnabledSupported();
	}
	
	
	
	private void actualizeEnabledSupported()
	{
		// Active true makes enabled false and active false makes it true, so midway is not
		// requested while it is already reported; supported passes through.
		final boolean enabled = !this.currentActive;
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
		
		// When disabled, the request is skipped silently.
		if (super.isEnabled())
		{
			try
			{
				this.ekrConnectivity.setMidway();
			}
			catch (final ConnectivityException exception)
			{
				// Connectivity failures are rethrown as MachineException with the original as
				// cause.
				throw new MachineException(exception);
			}
		}
	}
	
	public void dispose()
	{
		this.activeListenable.removeListener(this.activeListener);
	}
	
	@Override
	public String toString()
	{
		return MidwayCommand.class.getSimpleName() + "[" + this.ekrIndex + "]";
	}
	
}
