/*
 * Reports at JVM shutdown which MachineStateListener instances are still registered with a
 * MachineStateProcessorImpl, so that listeners left unremoved show up. setMachineStateProcessor
 * stores the processor and registers a shutdown hook. The hook does nothing unless the
 * melvelor.collect.unremovedlisteners system property is true; otherwise it waits one second and
 * logs one line per remaining listener, followed by a count.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.register.machinestate.statecontrol.MachineStateListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Monitor implementation for validating if all MachineStateListeners got
 * unregistered on shutdown.
 */
public class MachineStateProcessorMonitor {

    private static final Logger logger = Logger.getLogger(MachineStateProcessorMonitor.class);

    /**
     * Read once when the class loads; an absent property, or any value other than a
     * case-insensitive "true", leaves collection off.
     */
    private static final boolean collectUnremovedListeners = Boolean.valueOf(System
            .getProperty("melvelor.collect.unremovedlisteners", "false"));

    static {
        if (collectUnremovedListeners) {
            // Raises this logger to INFO so the report, written at INFO, appears even when the
            // logging configuration would filter it out.
            logger.setLevel(Level.INFO);
        }
    }

    private static final Set<String> knownIgnorableVarNames = new HashSet<String>();

    private MachineStateProcessorImpl machineStateProcessor;

    /**
     * Each call adds another shutdown hook, so calling it twice produces two reports at shutdown.
     */
    void setMachineStateProcessor(final MachineStateProcessorImpl machineStateProcessor) {
        this.machineStateProcessor = machineStateProcessor;

        final Thread hook = new Thread(new Runnable() {

            @Override
            public void run() {

                if (collectUnremovedListeners == false) {
                    logger.info("Collecting unremoved listeners is disabled.");
                    return;
                }

                // This checks the parameter captured when the hook was built, while evaluate reads
                // the field, which a later call may have replaced.
                if (machineStateProcessor == null) {
                    logger.info("machineStateProcessor is null");
                    return;
                }

                try {
                    Thread.currentThread();
                    // Waits one second before reading the list; an interruption only ends the wait
                    // early.
                    Thread.sleep(1000);
                } catch (final InterruptedException e) {
                }

                evaluate();

            }
        });

        Runtime.getRuntime()
                .addShutdownHook(hook);
    }

    private void evaluate() {

        final List<Class<? extends MachineStateListener>> unremovedListeners = new ArrayList<Class<? extends MachineStateListener>>();
        final List<MachineStateListener> listeners = this.machineStateProcessor
                .getMachineStateListeners();

        for (final MachineStateListener listener : listeners) {
            // One entry per registered instance, so two listeners of the same class are listed and
            // counted twice.
            unremovedListeners.add(listener.getClass());
        }

        logger.info("");
        logger.info(MachineStateProcessorImpl.class.getSimpleName()
                + " listeners");
        logger.info("----------------------------------");
        for (final String varName : knownIgnorableVarNames) {
            logger.info("known ignored unremoved " + varName);
        }

        logger.info("");
        for (final Class<? extends MachineStateListener> unremovedClass : unremovedListeners) {
            logger.info("unremoved " + unremovedClass.getName());
        }

        logger.info("");
        logger.info("Unremoved machine state processor listeners(by class names) "
                + unremovedListeners.size());
    }
}
