/*
 * Enables one Swing component only while the machine is in the Controlling state and the current
 * operating type equals the type given to the constructor. It listens to both machine-state
 * changes and operating-type changes. Each event stores its value and re-evaluates the combined
 * condition.
 */
package de.melvelor.register.presentation.form.prod.switcher;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import javax.swing.JComponent;

public class JComponentByOperatingTypeController implements MachineStateListener, Listenable.Listener<String> {

    private final JComponent component;
    private final String enableOnOperatingType;

    /**
     * Both fields are volatile, so the other callback reads the latest value when it evaluates the
     * condition in update.
     */
    private volatile MachineState machineState;
    private volatile String operatingType;

    public JComponentByOperatingTypeController(JComponent component, String enableOnOperatingType) {
        this.component = component;
        this.enableOnOperatingType = enableOnOperatingType;
        // Both fields are still null here, so the component always starts disabled.
        update();
    }

    private void update() {
        // Both conditions must hold. For example, Controlling with a different operating type
        // disables the component, and so does a null state with the matching type.
        boolean enable = machineState != null && machineState instanceof Controlling
                && operatingType != null && operatingType.equals(enableOnOperatingType);
        component.setEnabled(enable);
    }

    @Override
    public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
        this.machineState = newMachineState;
        update();
    }

    @Override
    public void changed(String newOperatingType) {
        this.operatingType = newOperatingType;
        update();
    }
}
