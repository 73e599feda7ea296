/*
 * Turns operational status updates into a gate-tracking property. Each StatusOperational arriving
 * through changed is reduced to ENABLED or DISABLED and compared with the last value sent.
 * Subscribers reach the property through getGateTrackingStateListenable. reset clears both stored
 * values and reinitialises the property, so the next status starts a fresh sequence.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.gatetracking;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;

public class GateTrackingStateAdapter implements Listenable.Listener<StatusOperational> {

	/**
	 * The manager is named after this class's simple name. Listeners obtained through
	 * getListenable receive the values passed to getChangeable().change.
	 */
	private final DefaultPropertyManager<GateTrackingState> propertyManager 
							= new DefaultPropertyManager<GateTrackingState>(GateTrackingStateAdapter.class.getSimpleName());
	
	private GateTrackingState gateTrackingState;
	private GateTrackingState previousGateTrackingState;
	
	public Listenable<GateTrackingState> getGateTrackingStateListenable() {
		return propertyManager.getListenable();
	}
	
	@Override
	public void changed(StatusOperational status) {
		// Only isGateTrackingActive is read. A status that differs in any other field but keeps
		// the same flag publishes nothing.
		gateTrackingState = status.isGateTrackingActive() ? GateTrackingState.ENABLED : GateTrackingState.DISABLED;
		
		// Publishes only on a change of state, so the first status after construction or reset
		// always publishes.
		if(previousGateTrackingState == null || !previousGateTrackingState.equals(gateTrackingState)) {
			propertyManager.getChangeable().change( gateTrackingState );
			previousGateTrackingState = gateTrackingState;
		}
	}

	/**
	 * Forgetting the previous state makes the next status publish again even if it equals the old
	 * one. The property is reinitialised at the same time.
	 */
	public void reset() {
		gateTrackingState = null;
		previousGateTrackingState = null;
		propertyManager.getChangeable().initialize();
	}
}
