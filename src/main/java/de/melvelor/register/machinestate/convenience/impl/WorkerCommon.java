/*
 * Base for workers that hold one command. setCommand stores the command and publishes true on a
 * Boolean property when one is set, and false when it is cleared. getEnabled exposes that property
 * to listeners such as a Workers container. performPreProcessing runs the optional preprocessing
 * hook and does nothing when none is set.
 */
package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.Command;

public abstract class WorkerCommon <T extends Command> {

    protected DefaultPropertyManager<Boolean> propertyManager = new DefaultPropertyManager<Boolean>(WorkerCommon.class.getSimpleName());
    protected T command = null;
    protected Worker.WorkerProcessings workerProcessings;

    protected void performPreProcessing() throws InterruptedException {
        if (workerProcessings != null){
            workerProcessings.preprocessing();
        }
    }

    protected void setCommand(T command) {
        // The command is stored before the change is published, so a listener reacting to true
        // already finds it.
        this.command = command;
        if (this.command == null) {
            propertyManager.getChangeable().change(false);
        } else {
            propertyManager.getChangeable().change(true);
        }
    }

    protected void setWorkerProcessings(Worker.WorkerProcessings workerProcessings) {
        this.workerProcessings = workerProcessings;
    }


    public Listenable<Boolean> getEnabled() {
        return propertyManager.getListenable();
    }
}
