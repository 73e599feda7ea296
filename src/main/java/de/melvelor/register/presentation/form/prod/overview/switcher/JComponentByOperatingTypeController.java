/*
 * Enables a component only when two separately delivered inputs agree: the machine is in the
 * Controlling state, and the operating type equals the one given at construction. Each callback
 * stores its value and then re-evaluates both.
 */
package de.melvelor.register.presentation.form.prod.overview.switcher;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import javax.swing.JComponent;

public class JComponentByOperatingTypeController implements MachineStateListener, Listenable.Listener<String> {

    private final JComponent component;
    private final String enableOnOperatingType;
    /**
     * Volatile, so an update triggered by one callback reads the latest value written by the
     * other.
     */
    private volatile MachineState machineState;
    private volatile String operatingType;

    public JComponentByOperatingTypeController(final JComponent component, final String enableOnOperatingType) {
	this.component = component;
	this.enableOnOperatingType = enableOnOperatingType;
	// Both inputs are still null here, so the component starts disabled until a Controlling state
	// and the matching operating type have both arrived.
	update();
    }

    private void update() {
	boolean enable = machineState != null &&
			 machineState instanceof Controlling &&
			 operatingType != null &&
			 operatingType.equals(enableOnOperatingType);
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
