/*
 * Derives a per-sensor parametrized state from the idle status. The constructor publishes
 * UNDEFINED. Callers then attach the listener returned by getStatusIdleListener to a StatusIdle
 * source. Each notification stores the status and recomputes the state under the adapter's
 * monitor. Outside target mode the state is UNDEFINED. In target mode it is PARAMETRIZED or
 * UNPARAMETRIZED, depending on isParameterDone. A new state is published only when it differs from
 * the current one.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.parametrized;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusIdle;

import org.apache.log4j.Logger;

public class ParametrizedAdapter {

    public static final Logger logger = Logger.getLogger(ParametrizedAdapter.class);

    public enum ParametrizedState {
        UNDEFINED, PARAMETRIZED, UNPARAMETRIZED
    }

    private final int sensorIndex;
    private final DefaultPropertyManager<ParametrizedState> parametrizedStatePropertyManager;
    private ParametrizedState currentParametrizedState;
    private StatusIdle currentStatusIdle;

    public ParametrizedAdapter(int sensorIndex) {
        this.sensorIndex = sensorIndex;
        this.parametrizedStatePropertyManager = new DefaultPropertyManager<ParametrizedState>(ParametrizedAdapter.class.getSimpleName());
        // The initial UNDEFINED is also the baseline for change detection, so a first
        // non-target-mode status publishes nothing.
        currentParametrizedState = ParametrizedState.UNDEFINED;
        parametrizedStatePropertyManager.getChangeable().change(currentParametrizedState);
    }

    private final Listenable.Listener<StatusIdle> statusIdleListener = new Listenable.Listener<StatusIdle>() {
        @Override
        public void changed(StatusIdle statusIdle) {
            // Locks on the outer adapter so that storing the status and the compare-and-publish in
            // actualize happen as one step.
            synchronized (ParametrizedAdapter.this) {
                currentStatusIdle = statusIdle;
                actualize();
            }
        }
    };

    /**
     * Needs currentStatusIdle to be set, and is only called right after the listener assigns it.
     * For example, target mode with parameters not done gives UNPARAMETRIZED, which is published
     * only if the state was UNDEFINED or PARAMETRIZED before.
     */
    private void actualize() {
        ParametrizedState newParametrizedState;
        if (currentStatusIdle.isTargetMode() == false) {
            newParametrizedState = ParametrizedState.UNDEFINED;
        }
        else {
            newParametrizedState = currentStatusIdle.isParameterDone() ? ParametrizedState.PARAMETRIZED : ParametrizedState.UNPARAMETRIZED;
        }
        logger.debug(this + " currentParametrizedState " + currentParametrizedState + ", newParametrizedState " + newParametrizedState);
        if (currentParametrizedState.equals(newParametrizedState) == false) {
            currentParametrizedState = newParametrizedState;
            parametrizedStatePropertyManager.getChangeable().change(currentParametrizedState);
        }
    }

    public Listenable.Listener<StatusIdle> getStatusIdleListener() {
        return statusIdleListener;
    }

    public Listenable<ParametrizedState> getParametrizedStateListenable() {
        return parametrizedStatePropertyManager.getListenable();
    }

    public void reset() {
    }

    @Override
    public String toString() {
        return ParametrizedAdapter.class.getSimpleName() + "[" + sensorIndex + "]";
    }

}
