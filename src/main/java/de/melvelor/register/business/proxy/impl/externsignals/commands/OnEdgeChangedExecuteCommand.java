/*
 * Runs a command on a separate thread when an input signal shows the expected edge, but only while
 * the cached command state is ENABLED and triggering by signal is cached as supported. Two
 * listeners only cache those states; the signal listener feeds the edge detector and checks the
 * cached values. Commands run on a cached thread pool whose threads carry the given name, and
 * dispose shuts that pool down.
 */
package de.melvelor.register.business.proxy.impl.externsignals.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.externsignals.commands.ChangingEdgeDetector.Edge;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class OnEdgeChangedExecuteCommand {
	
	private static final Logger logger = Logger.getLogger(OnEdgeChangedExecuteCommand.class);
	
	
	private final Runnable commandRunnable;
	private final ChangingEdgeDetector changingEdgeDetector = new ChangingEdgeDetector();
	private final Edge expectedEdge;
	private final ExecutorService executor;
	private final String threadName;
	/**
	 * Both cached states start as null and are treated as not enabled and not supported, so
	 * signals are ignored until each listener has reported a value.
	 */
	private EnabledSupported enabledSupported;
	private Boolean triggerBySignalSupported;
	private final Listener<EnabledSupported> commandEnabledSupportedListener = new Listener<EnabledSupported>() {

		@Override
		public void changed(EnabledSupported property) {
			if (logger.isDebugEnabled()) {
				logger.debug("[" + threadName + "] Command enabledSupported: " + property);
			}
			enabledSupported = property;
		}
		
	};
	private final Listener<Boolean> triggerBySignalSupportedListener = new Listener<Boolean>() {

		@Override
		public void changed(Boolean property) {
			if (logger.isDebugEnabled()) {
				logger.debug("[" + threadName + "] Trigger by signal supported: " + property);
			}
			triggerBySignalSupported = property;
		}
		
	};
	private final Listener<Boolean> signalListener = new Listener<Boolean>() {

		@Override
		public void changed(Boolean signal) {
			if (logger.isDebugEnabled()) {
				logger.debug("[" + threadName + "] Received signal: " + signal);
			}
			// The edge is computed before the checks so the stored level stays current while
			// signals are ignored; a level that rose while the command was disabled does not fire
			// later.
			Edge edge = changingEdgeDetector.newSignalLevel(signal);
			if (! Boolean.TRUE.equals(triggerBySignalSupported)) {
				if (logger.isDebugEnabled()) {
					logger.debug("[" + threadName + "] Triggering by external signal not supported. Do nothing.");
				}
			} else if (! EnabledSupported.ENABLED.equals(enabledSupported)) {
				if (logger.isDebugEnabled()) {
					logger.debug("[" + threadName + "] Command currently not enabled. Do nothing.");
				}
			} else if (edge.equals(expectedEdge)) {
				// Runs on a pool thread so the listener returns at once. The cached pool starts
				// another thread if an earlier run is still busy, so runs can overlap.
				executor.execute(commandRunnable);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("[" + threadName + "] Signal did not change to expected edge " + expectedEdge + ". Do nothing.");
				}
			}
		}
		
	};
	
	Listenable.Listener<EnabledSupported> getCommandEnabledSupportedListener() {
		return commandEnabledSupportedListener;
	}
	
	Listenable.Listener<Boolean> getTriggerBySignalSupportedListener() {
		return triggerBySignalSupportedListener;
	}
	
	Listenable.Listener<Boolean> getSignalListener() {
		return signalListener;
	}
	
	OnEdgeChangedExecuteCommand(Edge expectedEdge, final NoParameterCommandWithResult<?> command, final String threadName) {
		this.threadName = threadName;
		this.expectedEdge = expectedEdge;
		commandRunnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					if (logger.isDebugEnabled()) {
						logger.debug("[" + threadName + "] Going to execute command");
					}
					command.execute();
				} catch (Exception e) {
					logger.error("[" + threadName + "] Caught exception", e);
				}
			}
		};
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, threadName);
			}
		});
	}
	
	/**
	 * Called by the connector after its listeners are removed. A running command may finish, but
	 * any later execute call would be rejected.
	 */
	void dispose() {
		executor.shutdown();
	}

}
