/*
 * Turns changes of a boolean input signal into runs of a command on a thread pool. Three listeners
 * cache the command's enabled state, whether triggering by signal is supported, and the last
 * signal value. The signal listener runs the command only when the value changed, the command is
 * enabled, triggering is supported and the subclass's strategy accepts the new value. Subclasses
 * must set the strategy before the first change passes these checks.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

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
	/**
	 * Null until the first notification; null counts as not supported, just as null for
	 * enabledSupported counts as not enabled.
	 */
	private Boolean triggerBySignalSupported;
	/**
	 * Last value seen; null before the first signal, so the first signal is never treated as
	 * unchanged.
	 */
	private Boolean currentSignal;

	private final Listenable.Listener<EnabledSupported> commandEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported property) {
			logger.debug(stringRepresentation + "Command enabledSupported: " + property);
			enabledSupported = property;
		}
	};

	private final Listenable.Listener<Boolean> triggerBySignalSupportedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean property) {
			logger.debug(stringRepresentation + "Trigger by signal supported: " + property);
			triggerBySignalSupported = property;
		}
	};

	private final Listenable.Listener<Boolean> signalListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean signal) {
			try {
				if (currentSignal != null && currentSignal.equals(signal)) {
					logger.debug(stringRepresentation + "Signal didn't change. Do nothing.");
					return;
				}
				if (enabledSupported == null || !enabledSupported.equals(EnabledSupported.ENABLED)) {
					logger.debug(stringRepresentation + "Command currently not enabled. Do nothing.");
					return;
				}
				if (triggerBySignalSupported == null || triggerBySignalSupported == false) {
					logger.debug(stringRepresentation + "Triggering signal is not supported. Do nothing.");
					return;
				}
				if (commandExecutorStrategy.isExecuteCommand(signal)) {
					// A cached pool, so a new run can start while an earlier run is still
					// executing.
					executor.execute(commandRunnable);
				} else {
					logger.debug(stringRepresentation + "Signal changed edge and is not executable. Do nothing.");
				}
			} finally {
				// Recorded even when an earlier check returned, so an edge seen while the command
				// is disabled is consumed: a change from false to true while disabled, followed by
				// enabling, needs a new false and then true before a rising strategy can execute.
				currentSignal = signal;
			}
		}
	};

	CommandExecutor(final NoParameterCommand command, final String threadName) {
		this.stringRepresentation = "[" + threadName + "]";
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
		this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, threadName);
			}
		});
	}

	void setCommandExecutorStrategy(CommandExecutorStrategy commandExecutorStrategy) {
		this.commandExecutorStrategy = commandExecutorStrategy;
	}

	Listenable.Listener<EnabledSupported> getCommandEnabledSupportedListener() {
		return commandEnabledSupportedListener;
	}

	Listenable.Listener<Boolean> getTriggerBySignalSupportedListener() {
		return triggerBySignalSupportedListener;
	}

	Listenable.Listener<Boolean> getSignalListener() {
		return signalListener;
	}

	void dispose() {
		// Running commands finish; after this, a signal that passes all checks makes execute throw
		// RejectedExecutionException.
		executor.shutdown();
	}
}
