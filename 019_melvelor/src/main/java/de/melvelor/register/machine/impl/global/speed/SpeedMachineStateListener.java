/*
 * Extends the machine state listener contract with a listenable that publishes the machine's
 * current speed to its subscribers.
 */
package de.melvelor.register.machine.impl.global.speed;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;
import de.melvelor.register.machine.statecontrol.MachineStateListener;

public interface SpeedMachineStateListener extends MachineStateListener
{
   public Listenable<Speed> getSpeedListenable();
}
