/*
 * A command that sends its fixed command unacknowledged on an executor thread and blocks the
 * caller until that write has finished. Its state is published as EnabledSupported: NOT_SUPPORTED
 * when built unsupported, otherwise ENABLED or NOT_ENABLED from the flag that parametrize sets,
 * starting at NOT_ENABLED. execute reads the published state, and only ENABLED lets the write go
 * ahead.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

class SetReferencePositionXImpl implements NoParameterCommand {

	private static final Logger logger = Logger.getLogger(SetReferencePositionXImpl.class);
	private final String stringRepresentation;
	private final ExecutorService executorService;
	private final CommandWriter commandWriter;
	/**
	 * Fixed at construction. When it is false, no call to parametrize can make the command
	 * ENABLED.
	 */
	private final boolean supported;
	
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedProperty;
	
	private boolean enabled;
	
	SetReferencePositionXImpl(int channelIndex, ExecutorService executorService, CommandWriter commandWriter,  boolean supported) {
		this.executorService = executorService;
		this.commandWriter = commandWriter;
		this.supported = supported;

		stringRepresentation = SetReferencePositionXImpl.class.getSimpleName() + "["+channelIndex+"]";
		enabled = false;
		enabledSupportedProperty = new DefaultPropertyManager<EnabledSupported>(SetReferencePositionXImpl.class.getSimpleName() + "-EnabledSupported"); 
		
		// Publishes the initial state, so the property holds a value from construction on, before
		// any reader looks at it.
		actualizeEnabledSupported();
	}

	private void actualizeEnabledSupported() {
		EnabledSupported enabledSupported;
		// Support takes precedence over the flag: supported false with enabled true still gives
		// NOT_SUPPORTED.
		if (!supported) {
			enabledSupported = EnabledSupported.NOT_SUPPORTED;
		}
		else {
			enabledSupported = (enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
		}
		enabledSupportedProperty.getChangeable().change(enabledSupported);
		
		if (logger.isDebugEnabled()) {
			logger.debug(this + " EnabledSupported changed to " +  enabledSupported);
		}
	}

	
	void parametrize(boolean enabled) {
		this.enabled = enabled;
		actualizeEnabledSupported();
	}

	@Override
	public void execute() throws MachineException {
		EnabledSupported currentEnabledSupported = enabledSupportedProperty.getListenable().readAdmitNullValue();
		if (!currentEnabledSupported.equals(EnabledSupported.ENABLED)) {
			throw new MachineException("Command " + SetReferencePositionXImpl.class.getSimpleName() 
					+ " is not enabled, state is " + currentEnabledSupported);
		}

		
		Callable<Void> callable = new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				logger.debug(SetReferencePositionXImpl.this + " start executing");
				commandWriter.writeCommandUnacknowledged();
				logger.debug(SetReferencePositionXImpl.this + " executed");
				return null;
			}
		};
		
		// The write runs on the executor, but future.get waits for it, so execute returns only
		// after the write has ended. An exception thrown by the write arrives here as an
		// ExecutionException.
		Future<Void> future = executorService.submit(callable);
		
		try {
			future.get();
		} catch (InterruptedException e) {
			throw new MachineException(e);
		} catch (ExecutionException e) {
			throw new MachineException(e);
		};
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return enabledSupportedProperty.getListenable();
	}

	
	@Override
	public String toString() {
		return stringRepresentation;
	}
	
}
