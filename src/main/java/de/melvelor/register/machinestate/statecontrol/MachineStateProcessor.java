package de.melvelor.register.machinestate.statecontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;

/**
 * Publishes structural state changes to registered listeners, and exposes the operation speed as a
 * listenable that can be observed.
 */
public interface MachineStateProcessor {

	/**
	 * Register a listener for structure state updates.
	 * @param listener the listener to add
	 */
	void addListener(MachineStateListener listener);

	/**
	 * Remove a registered listener for state updates.
	 * @param listener the listener to remove
	 */
	void removeListener(MachineStateListener listener);

	/**
	 * Get a listenable for the operation speed.
	 * @return a listenable
	 */
	Listenable<Speed> getSpeedListenable();
}
