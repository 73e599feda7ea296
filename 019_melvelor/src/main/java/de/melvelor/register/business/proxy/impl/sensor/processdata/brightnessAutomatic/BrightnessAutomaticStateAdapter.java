/*
 * Maps each operational-status update to ACTIVE or INACTIVE from the brightness-active flag. The
 * value is published through the property manager only when it differs from the last published
 * one. Subscribers obtain the listenable from the getter, and reset forgets the current state and
 * reinitializes the changeable so the next update is published anew.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.brightnessAutomatic;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;

/**
 * An instance of this class has the duty to listen for changes in operational status and to correctly
 * produce a property on the Changeable&lt;BrightnessAutomaticState&gt;.
 *
 */
public class BrightnessAutomaticStateAdapter implements Listenable.Listener<StatusOperational>{
	private final DefaultPropertyManager<BrightnessAutomaticState> baPropertyManager = new DefaultPropertyManager<BrightnessAutomaticState>( BrightnessAutomaticStateAdapter.class.getSimpleName() );
	private BrightnessAutomaticState currentState;

	@Override
	public void changed(final StatusOperational statusOperational) {
		final BrightnessAutomaticState newState;
		if ( statusOperational.isBrightnessActive() ) {
			newState = BrightnessAutomaticState.ACTIVE;
		} else {
			newState = BrightnessAutomaticState.INACTIVE;
		}
		// currentState is null after construction or reset, so equals returns false and the first
		// update is always published.
		if ( ! newState.equals(currentState) ) {
			currentState = newState;
			baPropertyManager.getChangeable().change( currentState );
		}		
	}

	public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable() {
		return baPropertyManager.getListenable();
	}

	public void reset() {
		currentState = null;
		baPropertyManager.getChangeable().initialize();
	}
}
