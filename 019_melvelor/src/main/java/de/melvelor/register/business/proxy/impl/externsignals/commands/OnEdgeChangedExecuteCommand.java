/*
 * Runs a command in the background when an input signal shows the expected edge. Three listeners
 * share mutable state: two record the latest signal-support flag and the command's enabled state.
 * The signal listener feeds each level into an edge detector and submits the command only when
 * support is TRUE, the command is ENABLED and the edge matches. Commands run on a cached thread
 * pool whose threads all carry the given name, and dispose shuts that pool down.
 */
package de.melvelor.register.business.proxy.impl.externsignals.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Executes the command if the external signal shows the expected edge, triggering by signal is supported and the
 * command is enabled.
 *
 */
class OnEdgeChangedExecuteCommand {

    private final static Logger logger = Logger.getLogger(OnEdgeChangedExecuteCommand.class);

    private final Runnable commandRunnable;

    /**
     * Fed every signal level, including ignored ones, so the next edge is computed from the actual
     * previous level.
     */
    private final ChangingEdgeDetector changingEdgeDetector = new ChangingEdgeDetector();

    private final ChangingEdgeDetector.Edge expectedEdge;

    private final ExecutorService executor;

    /**
     * Null until the first notification, and null counts as not enabled.
     */
    private EnabledSupported enabledSupported;

    /**
     * Null until the first notification, and null counts as not supported.
     */
    private Boolean triggerBySignalSupported;

    private final Listenable.Listener<EnabledSupported> commandEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported property) {
            logger.debug("Command enabledSupported: " + property);
            enabledSupported = property;
        }
    };

    private final Listenable.Listener<Boolean> triggerBySignalSupportedListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean property) {
            logger.debug("Trigger by signal supported: " + property);
            triggerBySignalSupported = property;
        }
    };

    private final Listenable.Listener<Boolean> signalListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean signal) {
            logger.debug("Received signal: " + signal);
            // The edge is computed before the checks, so the detector's state advances even when
            // nothing is executed.
            ChangingEdgeDetector.Edge edge = changingEdgeDetector.newSignalLevel(signal);
            if (!Boolean.TRUE.equals(triggerBySignalSupported)) {
                logger.debug("Triggering by external signal not supported. Do nothing.");
            } else if (!EnabledSupported.ENABLED.equals(enabledSupported)) {
                logger.debug("Command currently not enabled. Do nothing.");
            } else if (edge.equals(expectedEdge)) {
                // Returns at once, because the command runs on a pool thread and the thread
                // delivering the signal is not held up.
                executor.execute(commandRunnable);
            } else {
                logger.debug("Signal did not change from false to true. Do nothing.");
            }
        }

    };

    OnEdgeChangedExecuteCommand(ChangingEdgeDetector.Edge expectedEdge, final NoParameterCommandWithResult<?> command,
            final String threadName) {
        this.expectedEdge = expectedEdge;
        commandRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    logger.debug("Going to execute command");
                    command.execute();
                } catch (Exception e) {
                    // Exceptions from the command are logged here and do not propagate out of the
                    // pool thread.
                    logger.error("Caught exception", e);
                }
            }
        };
        // commands run in their own threads so the signal listener doesn't block
        executor = Executors.newCachedThreadPool(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                // Every thread of this pool gets the same name, which carries the command type and
                // unit given by the caller.
                return new Thread(r, threadName);
            }
        });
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
        // Lets commands already submitted finish but accepts no new ones.
        executor.shutdown();
    }

}
