package de.melvelor.register.model.elements.machine;

/**
 * The position in the machine of a fix colour unit.
 * 
 */
public interface FixColourPosition extends Comparable<FixColourPosition> {
	
	/**
	 * Position of the fix colour unit within the machine.
	 */
	public int getPositionInMachine();
	
}
