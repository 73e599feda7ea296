/*
 * Lets callers register and remove machine-state listeners and exposes the machine speed as a
 * listenable value.
 */
package de.melvelor.register.machine.statecontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;

public interface Machine {

    void addListener(MachineStateListener listener);
    void removeListener(MachineStateListener listener);

    Listenable<Speed> getSpeedListenable();
}
