/*
 * A machine state listener that also publishes a Speed value, which other components subscribe to
 * through getSpeedListenable.
 */
package de.melvelor.register.machinestate.impl.global.speed;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;

public interface SpeedMachineStateListener
        extends MachineStateListener
{
    Listenable<Speed> getSpeedListenable();
}
