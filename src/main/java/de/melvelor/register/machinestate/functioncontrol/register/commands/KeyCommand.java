package de.melvelor.register.machinestate.functioncontrol.register.commands;

import de.melvelor.register.machinestate.MachineException;

/**
 * Press and release are separate calls, so holding a key spans both.
 */
public interface KeyCommand {

    // Hat im manuellen Modus keine Bedeutung
    void keyPressed() throws MachineException;

    // Hat im manuellen Modus keine Bedeutung
    void keyReleased() throws MachineException;
    
}
