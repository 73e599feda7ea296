/*
 * Sends one EKR unit to edge three and keeps itself disabled while the unit reports edge three as
 * active. The constructor registers a listener that stores each active flag and republishes the
 * enabled and supported pair through the base class. execute reaches the connectivity only when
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

public class EdgeThreeCommand
	extends AbstractCommand
	implements NoParameterCommand
{
	private static final Logger logger = Logger.getLogger(EdgeThreeCommand.class);
	
	
	
	private final int ekrIndex;
	
	private final boolean supported;
	
	private final Listenable<Boolean> activeListenable;
	
	private final EKRConnectivity ekrConnectivity;
	

	/**
	 * Initialised to false in the constructor, so the command is enabled from the start until edge
	 * three is reported active.
	 */
	private boolean currentActive;
	
	private final Listenable.Listener<Boolean> activeListener = new Listenable.Listener<Boolean>()
	{
		@Override
		public void changed(final Boolean active)
		{
			// Assigning the Boolean unboxes it; a null value from the listenable would throw
			// NullPointerException.
			currentActive = active;
			actualizeEnabledSupported();
		}
	};

	
	
	public EdgeThreeCommand(final int ekrIndex,
						    final boolean supported,
						    final Listenable<Boolean> activeListenable,
						    final EKRConnectivity ekrConnectivity)
	{
		this.ekrIndex = ekrIndex;
		this.supported = supported;
		this.activeListenable = activeListenable;
		this.ekrConnectivity = ekrConnectivity;
		
		this.currentActive = false;
		
		// Registration comes after all fields are set, and the following call publishes an initial
		// state even before any notification arrives.
		this.activeListenable.addListener(this.activeListener);
		actualizeEnabledSupported();
	}
	
	
	
	private void actualizeEnabledSupported()
	{
		// Example: active true makes enabled false, active false makes it true; supported is
		// handed on as given.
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
		
		// Nothing is sent and nothing is thrown when the command is disabled.
		if (super.isEnabled())
		{
			try
			{
				this.ekrConnectivity.setEdgeThree();
			}
			catch (final ConnectivityException exception)
			{
				// Failures from the connectivity surface only as MachineException.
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
		return EdgeThreeCommand.class.getSimpleName() + "[" + this.ekrIndex + "]";
	}
	
}
