/*
 * Turns operational-status updates into a two-valued measure state (ACTIVE or INACTIVE) and
 * republishes it through the property manager only when it differs from the last value seen. reset
 * forgets that value, so the next status update republishes even if it matches the earlier state.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.measurestate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.MeasureState;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;

public class MeasureStateAdapter implements Listenable.Listener<StatusOperational>{
	
	private final DefaultPropertyManager<MeasureState> measureStatePropertyManager = new DefaultPropertyManager<MeasureState>(MeasureStateAdapter.class.getSimpleName()); 
	
	private MeasureState measureState;

	public Listenable<MeasureState> getMeasureStateListenable() {
		return measureStatePropertyManager.getListenable();
	}

	@Override
	public void changed(final StatusOperational statusOperational) {
		MeasureState newMeasureState = statusOperational.isMeasureActive() ? MeasureState.ACTIVE : MeasureState.INACTIVE;
		// The field is null at first and after reset, and the new value never is, so the first
		// update after either one is always passed on.
		if( ! newMeasureState.equals(measureState)) {
			measureState = newMeasureState;
			measureStatePropertyManager.getChangeable().change(measureState);
		}
	}
	
	public void reset() {
		measureState = null;
		measureStatePropertyManager.getChangeable().initialize();
	}
}
