/*
 * Drives the visibility and enabled state of one Swing component from a command's EnabledSupported
 * state combined with whether the machine and the selected print unit allow control. The combining
 * is done by the abstract command controller, which publishes a single EnabledSupported value.
 * This class listens to that value, drops repeats and applies the latest value on the Swing event
 * thread. Call connect before use and disconnect afterwards. setCommand must precede unsetCommand,
 * which detaches the command that setCommand registered.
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
 * Ensures valid states of controlling UI elements.
 */
public class JComponentByEnabledSupportedCommandController {

    // =========================================================================================
    // Attributes
    // -----------------------------------------------------------------------------------------

    /**
     * Command controller.
     */
    private final JComponentByEnabledSupportedCommandControllerAbstract enabledSupportedCommandController;

    /**
     * Respective UI element.
     */
    private JComponent component;

    /**
     * Command enabled/supported listener.
     */
    private EnabledSupported enabledSupported;
    /**
     * Equal values are skipped, so the component is only rescheduled on a real change; the first
     * value always passes because the field starts null. The abstract controller only ever
     * publishes non-null values, which the equals call on the new value relies on.
     */
    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            // Locks the outer controller so that storing the value and scheduling actualize are
            // not interleaved with another notification.
            synchronized (JComponentByEnabledSupportedCommandController.this) {
                if (!newEnabledSupported.equals(JComponentByEnabledSupportedCommandController.this.enabledSupported)) {
                    JComponentByEnabledSupportedCommandController.this.enabledSupported = newEnabledSupported;
                    actualize();
                }
            }
        }
    };

    // =========================================================================================
    // Methods
    // -----------------------------------------------------------------------------------------

    /**
     * Creates the JComponent controller for a command.
     * @param machineStateProcessor Logical machine state controller.
     * @param machineUnitSelectionListenable Machine unit controller.
     * @param component Respective UI element.
     */
    public JComponentByEnabledSupportedCommandController(MachineStateProcessor machineStateProcessor,
                                                         MachineUnitSelectionListenable machineUnitSelectionListenable,
                                                         JComponent component) {
        // Each instance owns its own abstract controller, and with it its own machine-state
        // controller, so components never share this state.
        this.enabledSupportedCommandController = new JComponentByEnabledSupportedCommandControllerAbstract(machineStateProcessor, machineUnitSelectionListenable);
        this.component = component;
    }

    /**
     * Actualize the state of the UI element.
     */
    private void actualize() {
        // The runnable reads enabledSupported when it runs on the event thread, not when it is
        // scheduled, so several quick changes all show the newest value. NOT_SUPPORTED hides the
        // component and only ENABLED enables it, so NOT_ENABLED leaves it visible but disabled.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            JComponentByEnabledSupportedCommandController.this.component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(JComponentByEnabledSupportedCommandController.this.enabledSupported));
            JComponentByEnabledSupportedCommandController.this.component.setEnabled(EnabledSupported.ENABLED.equals(JComponentByEnabledSupportedCommandController.this.enabledSupported));
        }});
    }

    /**
     * Obtain revelant machine/print-unit state to check.
     */
    public Listenable<Boolean> getMachineEnabledListenable() {
        // Exposes the machine-enabled flag computed by the machine-state controller, for code that
        // needs that condition without the command state.
        return enabledSupportedCommandController.getMachineEnabledListenable();
    }

    /**
     * Set the relevant command.
     * @param command A relevant command.
     */
    public void setCommand(Command command) {
        this.enabledSupportedCommandController.setCommand(command);
    }

    /**
     * Unset the relevant command.
     */
    public void unsetCommand() {
        this.enabledSupportedCommandController.unsetCommand();
    }

    /**
     * Connects the listener.
     */
    public void connect() {
        // The listener is added before the abstract controller connects to the machine sources, so
        // no value published after connecting is missed.
        this.enabledSupportedCommandController.getEnabledSupportedListenable().addListener(this.enabledSupportedListener);
        this.enabledSupportedCommandController.connect();
    }

    /**
     * Disconnects the listener.
     */
    public void disconnect() {
        // Reverse order of connect: the machine sources are detached first, then this listener is
        // removed.
        this.enabledSupportedCommandController.disconnect();
        this.enabledSupportedCommandController.getEnabledSupportedListenable().removeListener(this.enabledSupportedListener);
    }
}
