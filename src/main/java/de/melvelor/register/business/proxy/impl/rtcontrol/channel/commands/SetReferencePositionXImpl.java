/*
 * Derives a published EnabledSupported state from a fixed supported flag and an enabled flag set
 * by parametrize, and exposes it as the command's listenable. execute reads that state and refuses
 * anything but ENABLED. It then runs the write as an executor task and blocks on its Future, so
 * failures of the task come back to the caller as MachineException.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Writes the set-reference command unacknowledged on the executor service
 * and waits until it has been written.
 */
class SetReferencePositionXImpl implements NoParameterCommand
{
	private static final Logger logger = Logger.getLogger(SetReferencePositionXImpl.class);
	private final String stringRepresentation;
	private final ExecutorService executorService;
	private final CommandWriter commandWriter;
	private final boolean supported;
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedProperty;
	private boolean enabled;
	
	SetReferencePositionXImpl(int channelIndex, ExecutorService executorService, CommandWriter commandWriter, boolean supported)
	{
		this.executorService = executorService;
		this.commandWriter = commandWriter;
		this.supported = supported;
		this.stringRepresentation = SetReferencePositionXImpl.class.getSimpleName()+"["+channelIndex+"]";
		this.enabled = false;
		this.enabledSupportedProperty = new DefaultPropertyManager<EnabledSupported>(SetReferencePositionXImpl.class.getSimpleName()+"-EnabledSupported");
		// Publishes a state now so it is set before execute or any listener reads it.
		this.actualizeEnabledSupported();
	}
	
	private void actualizeEnabledSupported()
	{
		EnabledSupported enabledSupported;
		// NOT_SUPPORTED overrides the enabled flag: with supported false, parametrize(true) still
		// publishes NOT_SUPPORTED.
		if (!this.supported)
		{
			enabledSupported = EnabledSupported.NOT_SUPPORTED;
		}
		else
		{
			enabledSupported = this.enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		}
		// execute and the listeners both read this published value, not the two flags.
		this.enabledSupportedProperty.getChangeable().change(enabledSupported);
		// The guard avoids building the message string when debug logging is off.
		if (logger.isDebugEnabled())
		{
			logger.debug(this + " EnabledSupported changed to " + enabledSupported);
		}
	}
	
	void parametrize(boolean enabled)
	{
		this.enabled = enabled;
		this.actualizeEnabledSupported();
	}

	@Override
	public void execute() throws MachineException
	{
		EnabledSupported currentEnabledSupported = this.enabledSupportedProperty.getListenable().readAdmitNullValue();
		if (!currentEnabledSupported.equals(EnabledSupported.ENABLED))
		{
			throw new MachineException("Command "+SetReferencePositionXImpl.class.getSimpleName()+" is not enabled, state is " + currentEnabledSupported);
		}
		
		Callable<Void> callable = new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				logger.debug(SetReferencePositionXImpl.this + " start executing");
				commandWriter.writeCommandUnacknowledged();
				logger.debug(SetReferencePositionXImpl.this + " executed");
				return null;
			}
			
		};
			
		Future<Void> future = executorService.submit(callable);
		try
		{
			// Blocks until the task ends. A CommandException thrown inside call arrives here
			// wrapped in an ExecutionException.
			future.get();
		}
		catch (InterruptedException exception)
		{
			// Interrupting the waiting caller ends the wait, but Future.get does not cancel the
			// task, which may still write.
			throw new MachineException(exception);
		}
		catch (ExecutionException exception)
		{
			throw new MachineException(exception);
		}
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable()
	{
		return this.enabledSupportedProperty.getListenable();
	}
	
	@Override
	public String toString()
	{
		return this.stringRepresentation;
	}
}
