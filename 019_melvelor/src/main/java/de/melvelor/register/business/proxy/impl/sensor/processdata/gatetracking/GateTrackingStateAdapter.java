/*
 * Translates each operational status report into an ENABLED or DISABLED gate tracking state and
 * republishes it through a property manager. Only values that differ from the last one forwarded
 * are passed on. Listeners subscribe through the listenable accessor. reset clears the remembered
 * value and reinitializes the property, so the next status is forwarded again.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.gatetracking;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateTrackingState;

public class GateTrackingStateAdapter implements Listenable.Listener<StatusOperational> {
    private final DefaultPropertyManager<GateTrackingState> propertyManager =
        new DefaultPropertyManager<GateTrackingState>(GateTrackingStateAdapter.class.getSimpleName());
    
    private GateTrackingState gateTrackingState;
    private GateTrackingState previousGateTrackingState;
    
    
    public Listenable<GateTrackingState> getGateTrackingStateListenable() {
        return propertyManager.getListenable();
    }

    @Override
    public void changed(StatusOperational status) {
        gateTrackingState =
            status.isGateTrackingActive() ? GateTrackingState.ENABLED : GateTrackingState.DISABLED;
        
        // The null check makes the first status after construction or reset always publish; after
        // that, identical states are suppressed, so statuses ENABLED, ENABLED, DISABLED yield two
        // changes.
        if (previousGateTrackingState == null || !previousGateTrackingState.equals(gateTrackingState)) {
            propertyManager.getChangeable().change(gateTrackingState);
            previousGateTrackingState = gateTrackingState;
        }
    }

    public void reset() {
        gateTrackingState = null;
        previousGateTrackingState = null;
        
        propertyManager.getChangeable().initialize();
    }

}
