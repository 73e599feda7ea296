/*
 * Enables the start-controlling button only while the current machine state is a StartControlling
 * transition and no multiple positioning is running, and on click calls startControlling on that
 * transition. The class is both the machine state listener and, through the adapter it extends,
 * the positioning-progress listener. Each callback stores its input and queues a button update on
 * the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.transitions.StartControlling;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ButtonControllerStartControlling extends MultiplePositioningLifecycleAdapter implements MachineStateListener
{
    private final AbstractButton button;
    /**
     * Holds the latest state cast to StartControlling, or null for any other state.
     */
    private StartControlling transition;
    private boolean isPresetting;
    
    ButtonControllerStartControlling(AbstractButton button)
    {
        this.button = button;
        this.button.addActionListener(new HourGlassMachineController()
        {
            @Override
            protected void performMachineAction() throws MachineException
            {
                transition.startControlling();
            }
        });
    }
    
    @Override
    public void changeMachineState(MachineState oldMachineState, MachineState newState)
    {
        if (newState instanceof StartControlling)
        {
            transition = (StartControlling) newState;
        }
        else
        {
            transition = null;
        }
        updateButtonState();
    }
    
    private void updateButtonState()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Only the enabled flag is set; unlike the finish button, visibility is left
                // unchanged.
                button.setEnabled(!isPresetting && transition != null);
            }
        });
    }
    
    @Override
    public void multiplePositioningInProgress(boolean isInProgress)
    {
        this.isPresetting = isInProgress;
        updateButtonState();
    }
    
}
