/*
 * Command that chooses a flash by integer value; the selectable flash values come from
 * getFlashList.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

import java.util.List;

public interface SetFlash extends Command {

	List<Integer> getFlashList();

	void setFlash(int valueFlash) throws MachineException;

}
