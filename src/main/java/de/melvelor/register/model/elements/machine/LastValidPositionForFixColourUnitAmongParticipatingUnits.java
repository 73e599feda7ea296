package de.melvelor.register.model.elements.machine;

/**
 * Provides the last position in the machine that is valid<br>
 * for a fix colour unit among the participating units.
 * 
 */
public interface LastValidPositionForFixColourUnitAmongParticipatingUnits {
	
	/**
	 * Last machine position a fix colour unit may occupy among participating units.
	 */
	int getLastValidPositionForFixColour();
	
}
