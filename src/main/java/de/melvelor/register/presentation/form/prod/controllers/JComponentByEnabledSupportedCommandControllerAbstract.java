package de.melvelor.register.presentation.form.prod.controllers;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

/**
 * Abstract controller; ensures correct enabled/supported states of print-unit and command listeners.
 */
class JComponentByEnabledSupportedCommandControllerAbstract {

    // =========================================================================================
    // Attributes
    // -----------------------------------------------------------------------------------------

    /**
     * Print-unit enabled controller.
     */
    private final JComponentByEnabledSupportedMachineStateController machineStateController;

    /**
     * Enabled/supported state property manager.
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    /**
     * Relevant command.
     */
    private Command command;

    /**
     * Command enabled/supported listener.
     */
    private EnabledSupported enabledSupported;
    /**
     * Records the command's state and republishes the combined state. unsetCommand clears it.
     */
    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override public void changed(EnabledSupported newEnabledSupported) {
            synchronized (JComponentByEnabledSupportedCommandControllerAbstract.this) {
                enabledSupported = newEnabledSupported;
                actualize();
            }
        }
    };

    /**
     * Print-unit enabled state listener.
     */
    private boolean machineEnabled;
    /**
     * The machine flag starts false, so the published state is at most NOT_ENABLED until the
     * machine controller reports true.
     */
    private Listenable.Listener<Boolean> machineEnabledListener = new Listenable.Listener<Boolean>() {
        @Override public void changed(Boolean newMachineEnabled) {
            synchronized (JComponentByEnabledSupportedCommandControllerAbstract.this) {
                machineEnabled = newMachineEnabled;
                actualize();
            }
        }
    };

    // =========================================================================================
    // Methods
    // -----------------------------------------------------------------------------------------

    /**
     * Creates the abstract enabled/supported command controller.
     * @param machineStateProcessor Logical machine state controller.
     * @param machineUnitSelectionListenable Machine unit controller.
     */
    JComponentByEnabledSupportedCommandControllerAbstract(MachineStateProcessor machineStateProcessor, MachineUnitSelectionListenable machineUnitSelectionListenable) {
        // The published property starts as NOT_SUPPORTED, so listeners see the element hidden
        // until a command reports otherwise.
        this.machineStateController = new JComponentByEnabledSupportedMachineStateController(machineStateProcessor, machineUnitSelectionListenable);
        this.enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(JComponentBySetDistancePerImpressionCommandController.class.getSimpleName());
        this.enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    /**
     * Actualize the state of the UI element.
     */
    private void actualize() {
        // A null command state, meaning no report yet, counts as visible. Only an explicit
        // NOT_SUPPORTED hides the element.
        boolean visible = this.enabledSupported == null ? true : !EnabledSupported.NOT_SUPPORTED.equals(this.enabledSupported);
        // Enabling requires both the machine flag and the command to be ENABLED. For example,
        // machine false with command ENABLED gives NOT_ENABLED. Command NOT_SUPPORTED gives
        // NOT_SUPPORTED whatever the machine says.
        boolean enable = this.machineEnabled && EnabledSupported.ENABLED.equals(this.enabledSupported);
        EnabledSupported myEnabledSupported = !visible ? EnabledSupported.NOT_SUPPORTED : (enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
        this.enabledSupportedPropertyManager.getChangeable().change(myEnabledSupported);
    }

    /**
     * Obtain the listenable enabled/supported property.
     * @return Listenable enabled/supported property.
     */
    protected Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return this.enabledSupportedPropertyManager.getListenable();
    }

    /**
     * Obtains controlling states as an observable.
     * @return Listenable print-unit controlling state.
     */
    Listenable<Boolean> getMachineEnabledListenable() {
        return this.machineStateController.getMachineEnabledListenable();
    }
    
    /**
     * Set the relevant command.
     * @param command A relevant command.
     */
    void setCommand(Command command) {
        // Only one command is tracked. Call unsetCommand before setting another one, otherwise
        // this listener stays on the previous command.
        this.command = command;
        this.command.getEnabledSupportedListenable().addListener(this.enabledSupportedListener);
        actualize();
    }

    /**
     * Unset the relevant command.
     */
    void unsetCommand() {
        // Requires a prior setCommand, because command is dereferenced here.
        this.command.getEnabledSupportedListenable().removeListener(this.enabledSupportedListener);
        this.command = null;
        this.enabledSupported = null;
        actualize();
    }

    /**
     * Connects the listener.
     */
    void connect() {
        // The machine controller connects to its sources before this listener attaches to its
        // output.
        this.machineStateController.performConnect();
        this.machineStateController.getMachineEnabledListenable().addListener(this.machineEnabledListener);
    }

    /**
     * Disconnects the listener.
     */
    void disconnect() {
        // Reverse order of connect.
        this.machineStateController.getMachineEnabledListenable().removeListener(this.machineEnabledListener);
        this.machineStateController.performDisconnect();
    }
}
