/*
 * Computes one boolean that says whether commands may act on the selected print unit: the machine
 * must be in the Controlling state, and a print unit must be selected whose controlled item reads
 * true. It listens to the machine state processor and to the print-unit selection, stores the
 * latest value of each and recomputes the flag on every notification, publishing it through a
 * property that starts as false. performConnect attaches both listeners and performDisconnect
 * removes them. Until notifications arrive, the stored values are null and the flag stays false.
 */
package de.melvelor.register.presentation.form.prod.controllers;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

/**
 * Machine/Print-unit controller; ensures correct controlling states of print units.
 */
class JComponentByEnabledSupportedMachineStateController {

    // =========================================================================================
    // Attributes
    // -----------------------------------------------------------------------------------------

    /**
     * Machine state controller.
     */
    private final MachineStateProcessor machineStateProcessor;

    /**
     * Selected machine unit state controller.
     */
    private final MachineUnitSelectionListenable machineUnitSelectionListenable;

    /**
     * Current state.
     */
    private MachineState machineState;

    /**
     * Current print-unit.
     */
    private IPrintUnitFacade printUnitFacade;

    /**
     * Enabled state.
     */
    private final DefaultPropertyManager<Boolean> enabledPropertyManager;

    /**
     * Current machine state listener.
     */
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        // The synchronized modifier here locks the listener object itself; the controller lock is
        // taken inside actualize when the flag is recomputed.
        @Override
        public synchronized void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            machineState = newMachineState;
            actualize();
        }
    };

    /**
     * Current print-unit listener.
     */
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
        @Override
        public void changed(IPrintUnitFacade newPrintUnitFacade) {
            // Holds the controller lock while storing the selection and recomputing, so the stored
            // print unit and the published flag stay consistent.
            synchronized (JComponentByEnabledSupportedMachineStateController.this) {
                printUnitFacade = newPrintUnitFacade;
                actualize();
            }
        }
    };

    // =========================================================================================
    // Methods
    // -----------------------------------------------------------------------------------------

    /**
     * Constructs the machine unit-state controller.
     * @param machineStateProcessor Machine state controller.
     * @param machineUnitSelectionListenable Machine unit-state controller.
     */
    JComponentByEnabledSupportedMachineStateController(MachineStateProcessor machineStateProcessor,
                                                       MachineUnitSelectionListenable machineUnitSelectionListenable) {
        this.machineStateProcessor = machineStateProcessor;
        this.machineUnitSelectionListenable = machineUnitSelectionListenable;
        // Starting at false means listeners see a disabled flag before any machine state or
        // selection has arrived.
        this.enabledPropertyManager = new DefaultPropertyManager<Boolean>(JComponentByEnabledSupportedMachineStateController.class.getSimpleName());
        this.enabledPropertyManager.getChangeable().change(false);
    }

    /**
     * Obtains the listenable enabled state.
     * @return Listenable enabled state.
     */
    Listenable<Boolean> getMachineEnabledListenable() {
        return this.enabledPropertyManager.getListenable();
    }

    /**
     * Actualizes the enabled property.
     */
    private synchronized void actualize() {
        // A null selection disables without touching the print unit; otherwise the current value
        // of the unit's controlled item decides. That value is read at this point and not
        // observed, so a later change to it only takes effect on the next machine-state or
        // selection notification.
        boolean enable = this.printUnitFacade != null && this.printUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue();
        // Example: a selected print unit whose controlled value is true, with the machine in a
        // state other than Controlling, gives false; a switch to Controlling gives true.
        boolean enableSetter = enable && (this.machineState instanceof Controlling);
        this.enabledPropertyManager.getChangeable().change(enableSetter);
    }

    /**
     * Connects the controller.
     */
    void performConnect() {
        this.machineStateProcessor.addListener(this.machineStateListener);
        this.machineUnitSelectionListenable.getListenable().addListener(this.machineUnitSelectionListener);
    }

    /**
     * Disconnects the controller.
     */
    void performDisconnect() {
        this.machineStateProcessor.removeListener(this.machineStateListener);
        this.machineUnitSelectionListenable.getListenable().removeListener(this.machineUnitSelectionListener);
    }
}
