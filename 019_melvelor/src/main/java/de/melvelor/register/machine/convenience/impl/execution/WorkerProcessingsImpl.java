/*
 * Implements the worker's preprocessing step as a wait that blocks until the web has moved a fixed
 * length in millimetres. A fresh WebsynchronImpl receives speed updates from the shared speed
 * source while it waits.
 */
package de.melvelor.register.machine.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.WebsynchronImpl;
import de.melvelor.register.machine.convenience.impl.Worker;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;

class WorkerProcessingsImpl implements Worker.WorkerProcessings {

    private final Listenable<Speed> speedListenable;
    private final int coveredWebLengthMm;

    WorkerProcessingsImpl(Listenable<Speed> speedListenable, int coveredWebLengthMm) {
        this.speedListenable = speedListenable;
        this.coveredWebLengthMm = coveredWebLengthMm;
    }

    @Override
    public void preprocessing() throws InterruptedException {
        WebsynchronImpl websynchronImpl = new WebsynchronImpl();
        try {
            speedListenable.addListener(websynchronImpl.getSpeedListener());
            websynchronImpl.waitForDelay(coveredWebLengthMm);
        } finally {
            // The finally block removes the listener even when the wait is interrupted or throws.
            speedListenable.removeListener(websynchronImpl.getSpeedListener());
        }
    }
}
