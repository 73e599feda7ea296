/*
 * Flash command pairing a list of integer flash values from getFlashList with setFlash, which may
 * throw MachineException.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

import java.util.List;

public interface SetFlash extends Command {

  List<Integer> getFlashList();

  void setFlash(int flash) throws MachineException;

}
