/*
 * Turns changes of one boolean signal into asynchronous runs of one command. Three listeners are
 * handed out for a connector to attach: two cache the command's enabled state and the signal's
 * supported flag, and the third decides on each signal change whether to run the command. A
 * subclass sets the CommandExecutorStrategy in its constructor, because the signal listener calls
 * it without a null check.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

abstract class CommandExecutor {
	protected static final Logger logger = Logger.getLogger(CommandExecutor.class);
	
	private final String stringRepresentation;
	private final Runnable commandRunnable;
	private final ExecutorService executor;
	private CommandExecutorStrategy commandExecutorStrategy;
	private EnabledSupported enabledSupported;
	private Boolean triggerBySignalSupported;
	private Boolean currentSignal;
	
	private final Listener<EnabledSupported> commandEnabledSupportedListener = 
			new Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported property) {
			logger.debug(stringRepresentation + "Command enabledSupported: " + property);
			enabledSupported = property;
		}
	};
	
	private final Listener<Boolean> triggerBySignalSupportedListener =
			new Listener<Boolean>() {
		@Override
		public void changed(Boolean property) {
			logger.debug(stringRepresentation + "Trigger by signal supported: " + property);
			triggerBySignalSupported = property;
		}
	};
	
	/**
	 * A value equal to the last one is ignored, and the first value ever received counts as a
	 * change. The finally records the value even when the command is disabled or unsupported, so
	 * an edge seen in that state is consumed: false then true while disabled, followed by
	 * enabling, does not run the command until the signal goes false and true again.
	 */
	private final Listener<Boolean> signalListener = 
			new Listener<Boolean>() {
		@Override
		public void changed(Boolean signal) {
			try {
				
				if (currentSignal != null && currentSignal.equals(signal)) {
					logger.debug(stringRepresentation + "Signal didn't change. Do nothing.");
					return;
				}
				
				// A null state, meaning the listener has not fired yet, counts as not allowed.
				if (enabledSupported == null || !enabledSupported.equals(EnabledSupported.ENABLED)) {
					logger.debug(stringRepresentation + "Command currently not enabled. Do nothing.");
					return;
				}
				if (triggerBySignalSupported == null || !triggerBySignalSupported) {
					logger.debug(stringRepresentation + "Triggering signal is not supported. Do nothing.");
					return;
				}
				if (commandExecutorStrategy.isExecuteCommand(signal)) {
					// Handing the run to the executor lets the listener return without waiting for
					// the command.
					executor.execute(commandRunnable);
				} else {
					logger.debug(stringRepresentation + "Signal changed edge and is not executable. Do nothing.");
				}
			} finally {
				currentSignal = signal;
			}
		}
	};
	
	CommandExecutor(final NoParameterCommand command, final String threadName) {
		this.stringRepresentation = "[" + threadName + "]";
		// Exceptions from the command are logged and swallowed, so they never leave the worker
		// thread.
		commandRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					logger.debug("Going to execute command");
					command.execute();
				} catch (Exception e) {
					logger.error("Caught exception", e);
				}
				
			}
		};
		// A cached pool reuses idle threads and creates new ones as needed; every thread gets the
		// name given by threadName.
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, threadName);
			}
		});
	}
	
	void setCommandExecutorStrategy(CommandExecutorStrategy commandExecutorStrategy) {
		this.commandExecutorStrategy = commandExecutorStrategy;
	}
	
	Listener<EnabledSupported> getCommandEnabledSupportedListener() {
		return commandEnabledSupportedListener;
	}
	
	Listener<Boolean> getTriggerBySignalSupportedListener() {
		return triggerBySignalSupportedListener;
	}
	
	Listener<Boolean> getSignalListener() {
		return signalListener;
	}
	
	/**
	 * Stops accepting new runs; a command already submitted still completes.
	 */
	void dispose() {
		executor.shutdown();
	}
}
