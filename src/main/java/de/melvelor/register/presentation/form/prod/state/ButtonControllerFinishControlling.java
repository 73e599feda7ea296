/*
 * Enables the Finish button only while the current machine state is a Finish transition and no
 * multiple positioning (presetting) is in progress. Machine state changes and positioning events
 * each update their field and then refresh the button on the event dispatch thread. A click calls
 * finish on the stored transition through an HourGlassMachineController. The positioning adapter
 * must be registered by the caller via its getter.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.transitions.Finish;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presentation.form.prod.SwingMachineStateListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ButtonControllerFinishControlling extends SwingMachineStateListener {

    private final AbstractButton button;

    /**
     * If transition is null, there is currently no "Finish" transition available.
     */
    private Finish transition;

    private boolean isPresetting;

    MultiplePositioningLifecycleAdapter multiplePositioningLifecycleAdapter = new MultiplePositioningLifecycleAdapter() {
        @Override
        public void multiplePositioningInProgress(final boolean isInProgress) {
            isPresetting = isInProgress;
            updateButtonState();
        }
    };

    public MultiplePositioningLifecycleAdapter getMultiplePositioningLifecycleListener() {
        return multiplePositioningLifecycleAdapter;
    }

    ButtonControllerFinishControlling(AbstractButton button) {
        this.button = button;

        // Set the click action.
        button.addActionListener(new HourGlassMachineController() {
            @Override
            protected void performMachineAction() throws MachineException {
                // The transition is read at click time; the button is enabled only while it is
                // non-null.
                transition.finish();
            }
        });
    }

    @Override
    protected void stateChanged(MachineState oldMachineState, MachineState newState) {
        // Any state that is not a Finish clears the transition, which disables the button.
        if (newState instanceof Finish) {
            transition = (Finish) newState;
        } else {
            transition = null;
        }
        updateButtonState();
    }

    private void updateButtonState() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                button.setVisible(true);
                // Example: a Finish state with presetting false enables it; presetting true
                // disables it whatever the state.
                button.setEnabled(!isPresetting && (transition != null));
            }
        });
    }
}
