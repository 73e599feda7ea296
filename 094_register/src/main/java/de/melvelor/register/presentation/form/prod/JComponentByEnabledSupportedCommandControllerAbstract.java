/*
 * Combines a command's EnabledSupported value with a machine-enabled flag into one published
 * EnabledSupported value. Two listeners feed it: one on the command's listenable and one on the
 * owned machine-state controller's boolean. Each stores its latest value under the instance lock
 * and calls actualize, which recomputes the combined value and pushes it into the property
 * manager. setCommand has to come before unsetCommand, because unsetCommand dereferences the
 * stored command. connect and disconnect attach and detach the machine side, and the published
 * value starts as NOT_SUPPORTED.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

class JComponentByEnabledSupportedCommandControllerAbstract {

    /**
     * Owned helper whose boolean output drives machineEnabled once connect has subscribed to it.
     */
    private final JComponentByEnabledSupportedMachineStateController machineStateController;

    /**
     * Holds the combined output that callers read through getEnabledSupportedListenable; it is
     * named after the simple name of JComponentBySetDistancePerImpressionCommandController.
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    private Command command;

    /**
     * Last value reported by the command; it is null before any report and again after
     * unsetCommand, and actualize treats null as visible.
     */
    private EnabledSupported enabledSupported;

    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            synchronized (JComponentByEnabledSupportedCommandControllerAbstract.this) {
                enabledSupported = newEnabledSupported;
                actualize();
            }
        }

    };

    /**
     * Starts false, so the output cannot become ENABLED until the machine listener has reported
     * true.
     */
    private boolean machineEnabled;

    private Listenable.Listener<Boolean> machineEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean newMachineEnabled) {
            synchronized (JComponentByEnabledSupportedCommandControllerAbstract.this) {
                // Auto-unboxing here throws NullPointerException if a null Boolean is delivered.
                machineEnabled = newMachineEnabled;
                actualize();
            }
        }

    };

    JComponentByEnabledSupportedCommandControllerAbstract(MachineStateProcessor machineStateProcessor,
            MachineUnitSelectionListenable machineUnitSelectionListenable) {
        machineStateController = new JComponentByEnabledSupportedMachineStateController(machineStateProcessor,
                machineUnitSelectionListenable);

        enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
                JComponentBySetDistancePerImpressionCommandController.class.getSimpleName());
        // Seeded so that listeners see a hidden state before any command or machine value arrives.
        enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    private void actualize() {
        // Null counts as visible, so after unsetCommand the output becomes NOT_ENABLED rather than
        // NOT_SUPPORTED.
        final boolean visible = enabledSupported == null || !EnabledSupported.NOT_SUPPORTED.equals(enabledSupported);
        final boolean enable = machineEnabled && EnabledSupported.ENABLED.equals(enabledSupported);

        // NOT_SUPPORTED wins over everything; for example ENABLED with machineEnabled false gives
        // NOT_ENABLED, and only ENABLED with machineEnabled true gives ENABLED.
        final EnabledSupported myEnabledSupported = !visible ? EnabledSupported.NOT_SUPPORTED : enable ? EnabledSupported.ENABLED
                : EnabledSupported.NOT_ENABLED;

        enabledSupportedPropertyManager.getChangeable().change(myEnabledSupported);
    }

    protected Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }

    Listenable<Boolean> getMachineEnabledListenable() {
        return machineStateController.getMachineEnabledListenable();
    }

    void setCommand(Command command) {
        this.command = command;
        // enabledSupported is not reset here, so the actualize call below uses whatever the field
        // holds until the new command reports.
        command.getEnabledSupportedListenable().addListener(enabledSupportedListener);
        actualize();
    }

    void unsetCommand() {
        this.command.getEnabledSupportedListenable().removeListener(enabledSupportedListener);
        this.command = null;
        // Clearing before actualize makes the output drop to NOT_ENABLED instead of keeping the
        // old command's state.
        enabledSupported = null;
        actualize();
    }

    void connect() {
        // The helper subscribes to its own sources first; only then does this class listen to the
        // helper's output.
        machineStateController.performConnect();
        machineStateController.getMachineEnabledListenable().addListener(machineEnabledListener);
    }

    void disconnect() {
        // Reverse order of connect: stop listening to the helper's output, then let it unsubscribe
        // from its sources.
        machineStateController.getMachineEnabledListenable().removeListener(machineEnabledListener);
        machineStateController.performDisconnect();
    }

}
