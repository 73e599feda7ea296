/*
 * Turns the operational status into a two-valued measure state. It is registered as a listener on
 * StatusOperational. Each notification maps isMeasureActive to ACTIVE or INACTIVE, and the result
 * is published only when it differs from the last published value. reset clears both the
 * remembered state and the property.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.measurestate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.MeasureState;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;

public class MeasureStateAdapter implements Listenable.Listener<StatusOperational> {

    private final DefaultPropertyManager<MeasureState> measureStatePropertyManager;
    /**
     * Last published state, or null before the first notification and after reset. Either way the
     * next notification is always published.
     */
    private MeasureState measureState;

    public MeasureStateAdapter() {
        measureStatePropertyManager = new DefaultPropertyManager<MeasureState>(MeasureStateAdapter.class.getSimpleName());
    }

    public Listenable<MeasureState> getMeasureStateListenable() {
        return measureStatePropertyManager.getListenable();
    }

    @Override
    public void changed(StatusOperational statusOperational) {
        MeasureState newMeasureState = statusOperational.isMeasureActive() ? MeasureState.ACTIVE : MeasureState.INACTIVE;
        // Suppresses repeats: two active notifications in a row publish ACTIVE only once.
        if (newMeasureState.equals(measureState) == false) {
            measureState = newMeasureState;
            measureStatePropertyManager.getChangeable().change(measureState);
        }
    }

    public void reset() {
        measureState = null;
        // The property is reinitialized here, not set to a value, so listeners see the reset
        // instead of a stale ACTIVE or INACTIVE.
        measureStatePropertyManager.getChangeable().initialize();
    }

}
