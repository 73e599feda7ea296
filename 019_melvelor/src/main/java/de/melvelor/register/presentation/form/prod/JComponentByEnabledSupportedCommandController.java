/*
 * Shows or hides a JComponent, and enables or disables it, from the combined state produced by
 * JComponentByEnabledSupportedCommandControllerAbstract. connect registers this class's listener
 * on that combined state and then connects the machine-state side. disconnect undoes both in
 * reverse order. Each change that differs from the last stored value is applied to the component
 * through the Swing event queue.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.Command;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Swing-Controller der einen {@link JComponent} entsprechend der Enabled/Supported-Status darstellt. Achtung muss unbedingt wieder disconnected werden
 */
class JComponentByEnabledSupportedCommandController {

    private final JComponentByEnabledSupportedCommandControllerAbstract enabledSupportedCommandController;
    
    private JComponent component;
    /** lokale Speicherung des zuletzt empfangenen EnabledSupported-Status */
    private EnabledSupported enabledSupported;

    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        public void changed(EnabledSupported newEnabledSupported) {
            synchronized (JComponentByEnabledSupportedCommandController.this) {
                // The stored value starts null, so the first non-null value always passes. A
                // repeat of the same value, for example ENABLED after ENABLED, schedules no
                // update.
                if (!newEnabledSupported.equals(enabledSupported)) {
                    enabledSupported = newEnabledSupported;
                    actualize();
                }
            }
        }
    };
    
    JComponentByEnabledSupportedCommandController(Machine machine, 
    		MachineUnitSelectionListenable machineUnitSelectionListenable, JComponent component) {
    	this.enabledSupportedCommandController = new JComponentByEnabledSupportedCommandControllerAbstract(machine, 
    			machineUnitSelectionListenable);
        this.component = component;
    }

    private void actualize() {
        // run reads the field when it executes, not when it is scheduled. After several quick
        // changes, only the latest stored value reaches the component.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
            	// NOT_SUPPORTED hides the component. NOT_ENABLED leaves it visible but disabled.
            	// Only ENABLED makes it usable.
            	component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
            	component.setEnabled(EnabledSupported.ENABLED.equals(enabledSupported));
            }
        });
    }

    Listenable<Boolean> getMachineEnabledListenable() {
        return this.enabledSupportedCommandController.getMachineEnabledListenable();
    }

    void setCommand(Command command) {
    	this.enabledSupportedCommandController.setCommand(command);
    }

    void unsetCommand() {
    	this.enabledSupportedCommandController.unsetCommand();
    }
    
    void connect() {
    	// The listener is attached before the machine side is connected, so no combined change
    	// published during connect is missed.
    	this.enabledSupportedCommandController.getEnabledSupportedListenable().addListener(this.enabledSupportedListener);
    	this.enabledSupportedCommandController.connect();
    }

    void disconnect() {
    	// Reverse of connect: the machine side is detached first, then this listener is removed.
    	this.enabledSupportedCommandController.disconnect();
    	this.enabledSupportedCommandController.getEnabledSupportedListenable().removeListener(this.enabledSupportedListener);
    }
}
