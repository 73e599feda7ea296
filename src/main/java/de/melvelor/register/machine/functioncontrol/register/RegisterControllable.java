/*
 * Gives access to every register control, either as a collection or looked up by register index.
 */
package de.melvelor.register.machine.functioncontrol.register;

import java.util.Collection;

/**
 * Collection of functionalities for controlling registers.
 * 
 */
public interface RegisterControllable {

	public Collection<RegisterControl> getRegisterControlls();

	public RegisterControl getRegisterControl(int registerIndex);

}
