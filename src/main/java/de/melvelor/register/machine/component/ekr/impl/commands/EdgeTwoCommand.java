/*
 * Moves one EKR unit to edge two on request, disabled while edge two is reported active. The
 * listener registered in the constructor keeps the active flag current and republishes the enabled
 * and supported pair through the base class. execute checks that pair before calling the
 * connectivity, and dispose removes the listener.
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

public class EdgeTwoCommand
	extends AbstractCommand
	implements NoParameterCommand
{
	private static final Logger logger = Logger.getLogger(EdgeTwoCommand.class);
	
	
	
	private final int ekrIndex;
	
	private final boolean supported;
	
	private final Listenable<Boolean> activeListenable;
	
	private final EKRConnectivity ekrConnectivity;
	
	
	/**
	 * It is false until the first notification, so the command starts out enabled.
	 */
	private boolean currentActive;
	
	private final Listenable.Listener<Boolean> activeListener = new Listenable.Listener<Boolean>()
	{
		@Override
		public void changed(final Boolean active)
		{
			// The incoming Boolean is unboxed, so a null would throw NullPointerException inside
			// the listener.
			currentActive = active;
			actualizeEnabledSupported();
		}
	};

	
	
	public EdgeTwoCommand(final int ekrIndex,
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
		// An active edge two yields disabled and an inactive one yields enabled; the supported
		// flag is not affected by the active state.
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
		
		// If disabled, the call is dropped without reaching the unit and without an exception.
		if (super.isEnabled())
		{
			try
			{
				this.ekrConnectivity.setEdgeTwo();
			}
			catch (final ConnectivityException exception)
			{
				// ConnectivityException is converted to MachineException, the only checked
				// exception this method declares.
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
		return EdgeTwoCommand.class.getSimpleName() + "[" + this.ekrIndex + "]";
	}
	
}
