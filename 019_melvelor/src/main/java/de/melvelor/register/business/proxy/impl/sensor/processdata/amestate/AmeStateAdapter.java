/*
 * Turns each operational-status update into an AmeState of ACTIVE or INACTIVE, based on the
 * status's AMR-active flag. The value is published through the property manager only when it
 * differs from the last value seen. Subscribers get the listenable from the getter, and reset
 * clears the remembered state so the next update is published again.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.amestate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;

/**
 * An instance of this class has the duty to listen for changes in operational status and to correctly
 * produce a property on the Changeable&lt;AmeState&gt;.
 *
 */
public class AmeStateAdapter implements Listenable.Listener<StatusOperational>{
	private final DefaultPropertyManager<AmeState> ameStatePropertyManager = new DefaultPropertyManager<AmeState>( AmeStateAdapter.class.getSimpleName() );
	private AmeState ameState;
	private AmeState previousAmeState;
	
	public Listenable<AmeState> getAmeStateListenable() {
		return ameStatePropertyManager.getListenable();
	}

	@Override
	public void changed(StatusOperational statusOperational) {
		ameState = ( statusOperational.isAmrActive() ? AmeState.ACTIVE : AmeState.INACTIVE );
		// A null previous state means no update has arrived since construction or reset, so the
		// first value after either is always published.
		if ( previousAmeState == null || ! previousAmeState.equals(ameState) ) {
			ameStatePropertyManager.getChangeable().change( ameState );
		}
		previousAmeState = ameState;
	}

	/**
	 * Clearing both fields makes the next changed call publish its value even if that value
	 * matches the one before the reset.
	 */
	public void reset() {
		ameState = null;
		previousAmeState = null;
		ameStatePropertyManager.getChangeable().initialize();
	}
}
