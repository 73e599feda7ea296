/*
 * The reset command, built the same way as SetReferencePositionXImpl: it writes its fixed command
 * unacknowledged on an executor thread and blocks until that write completes. The state published
 * as EnabledSupported is NOT_SUPPORTED if built unsupported; otherwise it is ENABLED or
 * NOT_ENABLED from parametrize, and NOT_ENABLED until parametrize is called. When execute runs
 * from SetReferencePositionXResetHandlerImpl's listener, its failures end up logged there.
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

class SetReferencePositionXResetImpl implements NoParameterCommand {

	private static final Logger logger = Logger.getLogger(SetReferencePositionXResetImpl.class);
	private final String stringRepresentation;
	private final ExecutorService executorService;
	private final CommandWriter commandWriter;
	/**
	 * Set once. When false, it overrides any later enable request.
	 */
	private final boolean supported;
	
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedProperty;
	
	private boolean enabled;
	
	SetReferencePositionXResetImpl(int channelIndex, ExecutorService executorService, CommandWriter commandWriter,  boolean supported) {
		this.executorService = executorService;
		this.commandWriter = commandWriter;
		this.supported = supported;

		stringRepresentation = SetReferencePositionXResetImpl.class.getSimpleName() + "["+channelIndex+"]";
		enabled = false;
		enabledSupportedProperty = new DefaultPropertyManager<EnabledSupported>(SetReferencePositionXResetImpl.class.getSimpleName() + "-EnabledSupported"); 
		
		// Gives the property its first value, so execute and listeners find a state from
		// construction on.
		actualizeEnabledSupported();
	}

	private void actualizeEnabledSupported() {
		EnabledSupported enabledSupported;
		if (!supported) {
			enabledSupported = EnabledSupported.NOT_SUPPORTED;
		}
		else {
			// With supported true, parametrize(true) gives ENABLED and parametrize(false) gives
			// NOT_ENABLED.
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
		// Any state other than ENABLED, including NOT_SUPPORTED, rejects the call before anything
		// is submitted to the executor.
		if (!currentEnabledSupported.equals(EnabledSupported.ENABLED)) {
			throw new MachineException("Command " + SetReferencePositionXResetImpl.class.getSimpleName() 
					+ " is not enabled, state is " + currentEnabledSupported);
		}

		
		Callable<Void> callable = new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				logger.debug(SetReferencePositionXResetImpl.this + " start executing");
				commandWriter.writeCommandUnacknowledged();
				logger.debug(SetReferencePositionXResetImpl.this + " executed");
				return null;
			}
		};
		
		Future<Void> future = executorService.submit(callable);
		
		try {
			// Blocking on the future keeps execute synchronous for its caller. The executor only
			// changes which thread performs the write.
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
