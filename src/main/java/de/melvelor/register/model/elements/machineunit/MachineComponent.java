package de.melvelor.register.model.elements.machineunit;

/**
 * A unit of the machine with its position in the machine.
 * 
 */
public interface MachineComponent extends Comparable<MachineComponent> {
	
	/**
	 * Position of this unit within the machine.
	 */
	public int getPositionInMachine();
	
}
