package de.melvelor.register.machine.component.traversebar.api.parameter;

/**
 * Interface for the Binary Struct type in Codesys.
 *
 */
public interface CommandParametersTransferObject {

	/**
	 * This is the only field; the builder picks its value from the current rotation.
	 */
	void setInvertCommandDirection(boolean invertCommandDirection);
}
