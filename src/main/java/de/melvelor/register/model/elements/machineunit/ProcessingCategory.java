package de.melvelor.register.model.elements.machineunit;

/**
 * Denotes whether a {@link MachineComponent machine unit} is a {@link #PRINTER} or a<br>
 * {@link #TOOL}.
 * 
 */
public enum ProcessingCategory {
	
	/**
	 * Representing the processing method, which is printing.
	 * 
	 */
	PRINTER,
	
	/**
	 * Representing the processing method, which is finishing.
	 * 
	 */
	TOOL
	
}
