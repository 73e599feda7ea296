/*
 * Republishes the machine state from MachineStateProcessor as an EnabledSupported property that is
 * ENABLED only while the newest state is a Controlling instance, subclasses included. It starts at
 * NOT_ENABLED, and connect and disconnect add and remove the one listener on the processor.
 */
package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

public class MachineStateModelAdapter {
    private final MachineStateProcessor machineStateProcessor;
    private final DefaultPropertyManager<EnabledSupported> manager;
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public synchronized void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            // A null new state fails instanceof and therefore gives NOT_ENABLED.
            manager.getChangeable().change(newMachineState instanceof Controlling ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
        }
    };

    public MachineStateModelAdapter(MachineStateProcessor machineStateProcessor) {
        this.machineStateProcessor = machineStateProcessor;
        manager = new DefaultPropertyManager<EnabledSupported>(MachineStateModelAdapter.class.getSimpleName());
        manager.getChangeable().change(EnabledSupported.NOT_ENABLED);
    }

    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return manager.getListenable();
    }

    public void connect() {
        machineStateProcessor.addListener(machineStateListener);
    }

    public void disconnect() {
        machineStateProcessor.removeListener(machineStateListener);
    }
}
