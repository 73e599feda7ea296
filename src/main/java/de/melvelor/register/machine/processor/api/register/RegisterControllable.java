package de.melvelor.register.machine.processor.api.register;

import java.util.Collection;

/**
 * Accesses the *register controls* for a register. The register controls were
 * described in {@link RegisterControl}.
 */
public interface RegisterControllable {

	/**
	 * Get all register controls on the entity.
	 * 
	 * @return Get a set containing all register controls.
	 */
	Collection<RegisterControl> getRegisterControlls();

	/**
	 * Access the register control for an index (parameter: index).
	 * 
	 * @param index
	 *            The index of the register control to access.
	 * @return the register control accessed by index.
	 */
	RegisterControl getRegisterControl(int index);
}
