/*
 * Shows and enables a Swing component according to the enabled/supported state of a command. That
 * state is computed by an inner controller built from the machine state processor and the unit
 * selection. Setting or unsetting the command and reading the machine-enabled listenable pass
 * straight through to the inner controller. connect registers the state listener before connecting
 * the inner controller, and disconnect undoes both steps in reverse order. Only a state that
 * differs from the last stored one triggers a UI update, and that update runs on the Swing event
 * thread.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class JComponentByEnabledSupportedCommandController {

    private final JComponentByEnabledSupportedCommandControllerAbstract enabledSupportedCommandController;

    private JComponent component;

    private EnabledSupported enabledSupported;

    private Listener<EnabledSupported> enabledSupportedListener = new Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            // Synchronized on the outer instance so that concurrent notifications compare and
            // store the last state one at a time; a repeated equal value is skipped.
            synchronized (JComponentByEnabledSupportedCommandController.this) {
                if (!newEnabledSupported.equals(enabledSupported)) {
                    enabledSupported = newEnabledSupported;
                    actualize();
                }
            } 
        }
    };


    JComponentByEnabledSupportedCommandController(MachineStateProcessor machineStateProcessor, MachineUnitSelectionListenable machineUnitSelectionListenable, JComponent component) {
        this.enabledSupportedCommandController = new JComponentByEnabledSupportedCommandControllerAbstract(machineStateProcessor, machineUnitSelectionListenable);
        this.component = component;
    }

    private void actualize() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // NOT_SUPPORTED hides the component, and ENABLED enables it. NOT_ENABLED leaves it
                // visible but disabled. The field is read when the runnable runs, so the component
                // shows the latest stored state.
                component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
                component.setEnabled(EnabledSupported.ENABLED.equals(enabledSupported));
            }
        });
    }


    Listenable<Boolean> getMachineEnabledListenable() {
        return enabledSupportedCommandController.getMachineEnabledListenable();
    }

    void setCommand(Command command) {
        enabledSupportedCommandController.setCommand(command);
    }

    void unsetCommand() {
        enabledSupportedCommandController.unsetCommand();
    }

    void connect() {
        // The listener is attached before the inner controller connects, so any state published
        // during connect still reaches it.
        enabledSupportedCommandController.getEnabledSupportedListenable().addListener(enabledSupportedListener);
        enabledSupportedCommandController.connect();
    }

    void disconnect() {
        enabledSupportedCommandController.disconnect();
        enabledSupportedCommandController.getEnabledSupportedListenable().removeListener(enabledSupportedListener);
    }

}
