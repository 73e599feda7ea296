/*
 * Starts a multiple positioning run for a collection of positioning types without blocking the
 * caller: execute hands the collection to MultiplePositioner on a new background thread.
 * setEnabled publishes ENABLED or NOT_ENABLED through the inherited enabled property.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.PositioningType;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Command to start the multiple positioning drives for a collection of {@link PositioningType}s.
 *
 */
class StartMultiplePositioning extends AbstractCommand implements MultiplePositioningCommand {
    private final MultiplePositioner multiplePositioner;
    
    StartMultiplePositioning(MultiplePositioner machinePresetter) {
        this.multiplePositioner  = machinePresetter;
    }
    
    void setEnabled(boolean isEnabled) {
        changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
    
    @Override
    public void execute(final Collection<PositioningType> positioningTypes) throws MachineException {
        // Each call builds its own single-thread executor, and shutdown right after submit still
        // lets the submitted task run before the thread ends. The returned Future is not kept, so
        // an exception from multiplePositioner.execute never reaches the caller.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                multiplePositioner.execute(positioningTypes);
                return null;
            }
        });
        executor.shutdown();
    }
}
