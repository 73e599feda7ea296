/*
 * Controls one Swing component that is shown only after setImpressionRatio has been given TRUE and
 * while the relevant command is supported. The command and machine conditions are combined by the
 * abstract command controller, whose published EnabledSupported value this class mirrors. The
 * component is enabled only when that value is ENABLED. Both inputs are deduplicated, and every
 * real change schedules an update on the Swing event thread. connect and disconnect attach and
 * detach the listeners, and setCommand must come before unsetCommand.
 */
package de.melvelor.register.presentation.form.prod.controllers;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Ensures correct enabled/supported states of command/print-unit listeners.
 */
class JComponentBySetDistancePerImpressionCommandController {

    // =========================================================================================
    // Attributes
    // -----------------------------------------------------------------------------------------

    /**
     * Enabled/supported command controller.
     */
    private final JComponentByEnabledSupportedCommandControllerAbstract enabledSupportedCommandController;

    /**
     * Respective UI element.
     */
    private final JComponent component;

    /**
     * Print unit configured in relative impressions/distance.
     */
    private Boolean impressionRatio;

    /**
     * Command enabled/supported listener.
     */
    private EnabledSupported enabledSupported;
    /**
     * A stored null lets any value through, so the first notification always triggers an update;
     * after that, equal values are ignored.
     */
    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            synchronized (JComponentBySetDistancePerImpressionCommandController.this) {
                if (JComponentBySetDistancePerImpressionCommandController.this.enabledSupported == null ||
                        !JComponentBySetDistancePerImpressionCommandController.this.enabledSupported.equals(newEnabledSupported)) {
                    JComponentBySetDistancePerImpressionCommandController.this.enabledSupported = newEnabledSupported;
                    actualize();
                }
            }
        }
    };

    // =========================================================================================
    // Methods
    // -----------------------------------------------------------------------------------------

    /**
     * Constructs the controller.
     * @param machineStateProcessor Logical machine state controller.
     * @param machineUnitSelectionListenable Machine unit controller.
     */
    JComponentBySetDistancePerImpressionCommandController(MachineStateProcessor machineStateProcessor,
                                                          MachineUnitSelectionListenable machineUnitSelectionListenable,
                                                          JComponent component) {
        // Owns its own abstract controller, so the machine-state listeners belong to this instance
        // alone.
        this.enabledSupportedCommandController = new JComponentByEnabledSupportedCommandControllerAbstract(machineStateProcessor, machineUnitSelectionListenable);
        this.component = component;
    }

    /**
     * Actualize the state of the UI element.
     */
    private synchronized void actualize() {
        // The runnable reads both fields when it runs on the event thread, so updates scheduled in
        // quick succession all apply the newest state.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            // A null or FALSE impression ratio hides the component whatever the command says.
            // Example: TRUE with NOT_ENABLED shows it disabled, and TRUE with NOT_SUPPORTED hides
            // it.
            boolean visible = Boolean.TRUE.equals(JComponentBySetDistancePerImpressionCommandController.this.impressionRatio) && !EnabledSupported.NOT_SUPPORTED.equals(JComponentBySetDistancePerImpressionCommandController.this.enabledSupported);
            // Enabling depends only on the command state; the impression ratio affects visibility
            // alone.
            boolean enable = EnabledSupported.ENABLED.equals(JComponentBySetDistancePerImpressionCommandController.this.enabledSupported);
            JComponentBySetDistancePerImpressionCommandController.this.component.setVisible(visible);
            JComponentBySetDistancePerImpressionCommandController.this.component.setEnabled(enable);
        }});
    }

    /**
     * @param impressionRatio the impressionRatio to set
     */
    synchronized void setImpressionRatio(Boolean impressionRatio) {
        // While the stored ratio is null, any call, null included, stores the value and schedules
        // an update; after that, only a different value does.
        if (this.impressionRatio == null || !this.impressionRatio.equals(impressionRatio)) {
            this.impressionRatio = impressionRatio;
            actualize();
        }
    }

    /**
     * Registers the relevant command.
     * @param command Relevant command.
     */
    void setCommand(Command command) {
        this.enabledSupportedCommandController.setCommand(command);
    }

    /**
     * Unregisters the relevant command.
     */
    void unsetCommand() {
        this.enabledSupportedCommandController.unsetCommand();
    }

    /**
     * Connects the editor values with the command.
     */
    void connect() {
        // This listener is added before the machine sources are connected, so values published
        // after connecting are not missed.
        this.enabledSupportedCommandController.getEnabledSupportedListenable().addListener(this.enabledSupportedListener);
        this.enabledSupportedCommandController.connect();
    }

    /**
     * Disconnects the editor values from the command.
     */
    void disconnect() {
        // Mirror of connect: the machine sources are detached first, then this listener is
        // removed.
        this.enabledSupportedCommandController.disconnect();
        this.enabledSupportedCommandController.getEnabledSupportedListenable().removeListener(this.enabledSupportedListener);
    }
}
