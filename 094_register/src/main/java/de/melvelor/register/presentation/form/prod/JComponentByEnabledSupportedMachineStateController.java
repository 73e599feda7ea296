/*
 * Derives one boolean, "machine enabled", from two sources: the machine state from a
 * MachineStateProcessor and the selected print unit from the unit selection listenable. Each
 * listener stores its latest value and calls actualize. actualize publishes true only when a unit
 * is selected, its isReglerAnwaehlbar returns true and the state is a Controlling instance.
 * performConnect subscribes to both sources and performDisconnect unsubscribes; until events
 * arrive, the published value stays at its initial false.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

class JComponentByEnabledSupportedMachineStateController {

    private final MachineStateProcessor machineStateProcessor;

    private final MachineUnitSelectionListenable machineUnitSelectionListenable;

    /**
     * Null until the first state event; null fails the instanceof test, so it counts as not
     * Controlling.
     */
    private MachineState machineState;

    /**
     * Null when no unit is selected or before the first selection event, which makes actualize
     * publish false.
     */
    private IPrintUnitFacade printUnitFacade;

    private final DefaultPropertyManager<Boolean> enabledPropertyManager;

    private final MachineStateListener machineStateListener = new MachineStateListener() {

        // This locks the anonymous listener object, not the controller; the controller's lock is
        // taken inside actualize.
        public synchronized void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            machineState = newMachineState;
            actualize();
        }
    };

    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

        @Override
        public void changed(IPrintUnitFacade newPrintUnitFacade) {
            synchronized (JComponentByEnabledSupportedMachineStateController.this) {
                printUnitFacade = newPrintUnitFacade;
                actualize();
            }
        }
    };

    JComponentByEnabledSupportedMachineStateController(MachineStateProcessor machineStateProcessor,
            MachineUnitSelectionListenable machineUnitSelectionListenable) {

        this.machineStateProcessor = machineStateProcessor;
        this.machineUnitSelectionListenable = machineUnitSelectionListenable;

        enabledPropertyManager = new DefaultPropertyManager<Boolean>(
                JComponentByEnabledSupportedMachineStateController.class.getSimpleName());
        // Initial false, so dependents start disabled before any machine or selection event.
        enabledPropertyManager.getChangeable().change(Boolean.FALSE);
    }

    Listenable<Boolean> getMachineEnabledListenable() {
        return enabledPropertyManager.getListenable();
    }

    private synchronized void actualize() {
        final boolean enable = printUnitFacade != null && printUnitFacade.isReglerAnwaehlbar();
        // Both conditions must hold: a selectable unit while the state is anything other than
        // Controlling still gives false.
        final boolean enableSetter = enable && machineState instanceof Controlling;
        enabledPropertyManager.getChangeable().change(enableSetter);
    }

    void performConnect() {
        // Nothing is computed here; the value changes only when one of these sources fires.
        machineStateProcessor.addListener(machineStateListener);
        machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
    }

    void performDisconnect() {
        machineStateProcessor.removeListener(machineStateListener);
        machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
    }

}
