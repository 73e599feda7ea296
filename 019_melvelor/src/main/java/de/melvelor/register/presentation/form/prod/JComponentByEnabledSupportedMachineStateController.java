/*
 * Computes a machine-enabled flag and publishes it through a Boolean property manager that starts
 * at FALSE. The flag is true only while a print-unit facade is selected, that facade's
 * isReglerAnwaehlbar returns true and the machine state is Controlling. performConnect attaches
 * listeners to the machine and to the unit selection. Each callback stores its input and
 * recomputes. performDisconnect removes both listeners. The flag is recomputed only from these
 * callbacks, so it keeps its last result until a source reports.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

/**
 * View-Controller zum Ermitteln des <code>Enabled</code>-Status für eine {@link Machine}.
 */
class JComponentByEnabledSupportedMachineStateController {

    private final Machine machine;
    private final MachineUnitSelectionListenable machineUnitSelectionListenable;
    /**
     * Null until the first state change arrives. Null fails the Controlling check, so the flag
     * stays false.
     */
    private MachineState machineState;
    /**
     * Null until a unit is selected, and whenever the selection reports null. Both cases give
     * false.
     */
    private IPrintUnitFacade printUnitFacade;

    private final DefaultPropertyManager<Boolean> enabledPropertyManager;

    private final MachineStateListener machineStateListener = new MachineStateListener() {

        public synchronized void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            JComponentByEnabledSupportedMachineStateController.this.machineState = newMachineState;
            actualize();
        }
    };

    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

        public void changed(IPrintUnitFacade newPrintUnitFacade) {
            synchronized (JComponentByEnabledSupportedMachineStateController.this) {
                printUnitFacade = newPrintUnitFacade;
                actualize();
            }
        }
    };

    JComponentByEnabledSupportedMachineStateController(Machine machine, MachineUnitSelectionListenable machineUnitSelectionListenable) {
        this.machine = machine;
        this.machineUnitSelectionListenable = machineUnitSelectionListenable;
        
    	this.enabledPropertyManager =new DefaultPropertyManager<Boolean>(
    			JComponentByEnabledSupportedMachineStateController.class.getSimpleName());
    	// Consumers see false before performConnect and before any event.
    	this.enabledPropertyManager.getChangeable().change(Boolean.FALSE);
    }

    /**
     * @return ein {@link Listenable} zum Ermitteln des Enabled-Status
     */
    Listenable<Boolean> getMachineEnabledListenable() {
        return this.enabledPropertyManager.getListenable();
    }

    /**
     * Synchronized on this controller, so two recomputations do not interleave their publishes.
     */
    private synchronized void actualize() {
        boolean enable = (this.printUnitFacade != null) && 
        		this.printUnitFacade.isReglerAnwaehlbar();
        // Example: facade selected and isReglerAnwaehlbar true, but the machine is in any state
        // other than Controlling, so false is published. Switching to Controlling then publishes
        // true.
        boolean enableSetter = enable && (this.machineState instanceof Controlling);

    	this.enabledPropertyManager.getChangeable().change(enableSetter);
    }

    void performConnect() {
        // Only registers listeners and does no recomputation, so the flag changes only once the
        // machine or the selection reports.
        this.machine.addListener(this.machineStateListener);
        this.machineUnitSelectionListenable.getListenable().addListener(this.machineUnitSelectionListener);
    }

    void performDisconnect() {
        // Removes the same two listeners that performConnect added. The last published flag stays
        // as it was.
        this.machine.removeListener(this.machineStateListener);
        this.machineUnitSelectionListenable.getListenable().removeListener(this.machineUnitSelectionListener);
    }
}
