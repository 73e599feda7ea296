/*
 * Keeps a Boolean listenable for subclasses and requires them to implement writeMinMax, which
 * takes a min/max pair and may throw MachineException.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;

public abstract class ScopeScalingBroker {
	protected final Listenable<Boolean> autoListenable;
	
	protected ScopeScalingBroker(Listenable<Boolean> autoListenable) {
		this.autoListenable = autoListenable;
	}

	public abstract void writeMinMax(int min, int max) throws MachineException;

}
