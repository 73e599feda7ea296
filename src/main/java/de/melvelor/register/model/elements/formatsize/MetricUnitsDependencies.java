package de.melvelor.register.model.elements.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.Dependencies;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.Collection;

/**
 * This should facilitate the dependencies of the
 * {@link FormatSizeMetricUnits metric unit representation} on {@link MachineComponent}s.
 * 
 */
public interface MetricUnitsDependencies extends Dependencies<FormatSizeMetricUnits> {
	
	/**
	 * Returns the listener that receives the current collection of machine units on which the
	 * metric size depends.
	 */
	public Listenable.Listener<Collection<MachineComponent>> getMachineUnitsListener();
	
}
