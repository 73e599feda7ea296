/*
 * Keeps the set of measurements whose AMR is currently active and writes a single global flag,
 * true while that set is non-empty, to the global AMR state signal. Both synchronized setters
 * update the set and then queue a write on a dedicated single thread. Callers therefore do not
 * wait for the acknowledged write, and writes run one at a time in the order they were queued.
 */
package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.machine.processor.api.measurement.Measurement;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * A controller for the global AMR state signal.
 * <p>
 * Tracks which AMR is currently active and reports the global AMR state to the signal class.
 * <p/>
 */
class Controller {

    private static final Logger log = Logger.getLogger(Controller.class);

    private final ExecutorService singleThreadExecutor;
    /**
     * Guarded by this object's lock; it is touched only inside the synchronized setters and the
     * method they call.
     */
    private final Set<Measurement> measurementsWithActiveAmr;
    private final GlobalAmrStateSignal globalAmrStateSignal;

    Controller(GlobalAmrStateSignal globalAmrStateSignal) {
        measurementsWithActiveAmr = new HashSet<Measurement>();
        this.globalAmrStateSignal = globalAmrStateSignal;
        singleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Global AMR controller");
            }
        });
    }

    synchronized void setAmrActive(Measurement measurement) {
        // A measurement that is already present is not added twice, but the current state is still
        // written again.
        measurementsWithActiveAmr.add(measurement);
        updateGlobalAmrState();
    }

    synchronized void setAmrInactive(Measurement measurement) {
        measurementsWithActiveAmr.remove(measurement);
        updateGlobalAmrState();
    }

    private void updateGlobalAmrState() {
        if (log.isDebugEnabled()) {
            log.debug("Measurements with active AMR: " + measurementsWithActiveAmr);
        }

        // Computed while the lock is held, so each task carries the state right after its own
        // change; for example, adding A and then removing A writes true and then false.
        final boolean isAnyAmrActive = !measurementsWithActiveAmr.isEmpty();
        singleThreadExecutor.execute(new Runnable() {
            public void run() {
                // Checked when the task runs, not when it is queued; if the output is unsupported
                // at that moment, nothing is written.
                if (globalAmrStateSignal.supportsGlobalAmrState()) {
                    try {
                        globalAmrStateSignal.writeGlobalAmrState(isAnyAmrActive);
                    } catch (ExternalSignalsException e) {
                        // Failures are only logged; the set keeps its contents, and the next
                        // change writes the state again.
                        log.error(e);
                    }
                }
            }
        });
    }
}
