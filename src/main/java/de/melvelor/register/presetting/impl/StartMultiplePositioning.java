/*
 * Command that starts multiple positioning for the given positioning types without blocking the
 * caller; its enabled state is set from outside.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.PositioningType;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class StartMultiplePositioning extends AbstractCommand implements MultiplePositioningCommand {
    private final MultiplePositioner multiplePositioner;

    StartMultiplePositioning(MultiplePositioner machinePresetter) {
        this.multiplePositioner = machinePresetter;
    }

    void setEnabled(boolean isEnabled) {
        // Maps the flag onto the inherited enabled property: true publishes ENABLED, false
        // publishes NOT_ENABLED.
        changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    public void execute(final Collection<PositioningType> positioningTypes) throws MachineException {
        // we do not want to wait for one command to finish, so execute in new
        // thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Each call gets its own executor, so overlapping calls run side by side instead of
        // queueing.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                multiplePositioner.execute(positioningTypes);
            }
        });
        // shutdown takes no further tasks but lets the submitted one finish before its thread
        // ends. execute therefore returns before positioning is done.
        executor.shutdown();
    }
}
