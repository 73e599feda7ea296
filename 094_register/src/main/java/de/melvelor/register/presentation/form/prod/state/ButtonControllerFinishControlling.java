/*
 * Keeps a button enabled only while the current machine state is a Finish transition and no
 * multiple positioning is running, and on click calls finish on that stored transition. State
 * changes arrive through stateChanged and positioning progress through the adapter returned by
 * getMultiplePositioningLifecycleListener. Each records its input in a field and then recomputes
 * the button on the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.transitions.Finish;
import de.melvelor.register.presentation.form.prod.HourGlassMachineController;
import de.melvelor.register.presentation.form.prod.SwingMachineStateListener;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ButtonControllerFinishControlling extends SwingMachineStateListener
{
    private final AbstractButton button;
    /**
     * Holds the latest state cast to Finish, or null whenever the latest state is anything else;
     * the click handler calls finish on it.
     */
    private Finish transition;
    private boolean isPresetting;
    
    /**
     * The caller must register this adapter with the positioning lifecycle; until it does,
     * isPresetting stays false.
     */
    MultiplePositioningLifecycleAdapter multiplePositioningLifecycleAdapter = new MultiplePositioningLifecycleAdapter()
    {
        @Override
        public void multiplePositioningInProgress(boolean isInProgress)
        {
            isPresetting = isInProgress;
            updateButtonState();
        }
    };
    
    public MultiplePositioningLifecycleAdapter getMultiplePositioningLifecycleListener()
    {
        return multiplePositioningLifecycleAdapter;
    }
    
    ButtonControllerFinishControlling(AbstractButton button)
    {
        this.button = button;
        this.button.addActionListener(new HourGlassMachineController()
        {
            @Override
            protected void performMachineAction() throws MachineException
            {
                transition.finish();
            }
        });
    }
    
    @Override
    protected void stateChanged(MachineState oldMachineState, MachineState newState)
    {
        if (newState instanceof Finish)
        {
            transition = (Finish) newState;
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
                // Every update makes the button visible, whatever its enabled state; for example,
                // isPresetting true with a Finish state gives a visible but disabled button.
                button.setVisible(true);
                button.setEnabled(!isPresetting && transition != null);
            }
        });
    }
}
