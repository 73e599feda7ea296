/*
 * Shows and enables one Swing component from two inputs. The first is the combined
 * EnabledSupported value of an owned JComponentByEnabledSupportedCommandControllerAbstract; the
 * second is an impressionRatio flag set by the caller. Both paths skip unchanged values and call
 * actualize, which queues the visibility and enabled update on the Swing event thread. Command and
 * connection calls are passed straight through to the inner controller.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class JComponentBySetDistancePerImpressionCommandController {

    private final JComponentByEnabledSupportedCommandControllerAbstract enabledSupportedCommandController;

    private final JComponent component;

    /**
     * Null until setImpressionRatio is called; null or FALSE keeps the component hidden.
     */
    private Boolean impressionRatio;

    private EnabledSupported enabledSupported;

    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            synchronized (JComponentBySetDistancePerImpressionCommandController.this) {
                // Skips repeats; the first value is always accepted because the field starts null.
                if (enabledSupported == null || !enabledSupported.equals(newEnabledSupported)) {
                    enabledSupported = newEnabledSupported;
                    actualize();
                }
            }
        }

    };

    JComponentBySetDistancePerImpressionCommandController(MachineStateProcessor machineStateProcessor,
            MachineUnitSelectionListenable machineUnitSelectionListenable, JComponent component) {

        enabledSupportedCommandController = new JComponentByEnabledSupportedCommandControllerAbstract(machineStateProcessor,
                machineUnitSelectionListenable);

        this.component = component;
    }

    private synchronized void actualize() {

        // The Runnable reads the fields when it runs on the event thread, not when it is queued,
        // so it may apply newer values than those that triggered it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // For example, TRUE with NOT_ENABLED shows a disabled component, while FALSE hides
                // it even when ENABLED.
                final boolean visible = Boolean.TRUE.equals(impressionRatio)
                        && !EnabledSupported.NOT_SUPPORTED.equals(enabledSupported);
                final boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);

                component.setVisible(visible);
                component.setEnabled(enable);
            }
        });
    }

    synchronized void setImpressionRatio(Boolean impressionRatio) {
        // A null argument is stored whenever the field is non-null, since equals(null) is false;
        // that hides the component.
        if (this.impressionRatio == null || !this.impressionRatio.equals(impressionRatio)) {
            this.impressionRatio = impressionRatio;
            actualize();
        }
    }

    void setCommand(Command command) {
        enabledSupportedCommandController.setCommand(command);
    }

    void unsetCommand() {
        enabledSupportedCommandController.unsetCommand();
    }

    void connect() {
        // Subscribes before the inner connect so that changes caused by the first machine events
        // reach this listener.
        enabledSupportedCommandController.getEnabledSupportedListenable().addListener(enabledSupportedListener);
        enabledSupportedCommandController.connect();
    }

    void disconnect() {
        enabledSupportedCommandController.disconnect();
        enabledSupportedCommandController.getEnabledSupportedListenable().removeListener(enabledSupportedListener);
    }

}
