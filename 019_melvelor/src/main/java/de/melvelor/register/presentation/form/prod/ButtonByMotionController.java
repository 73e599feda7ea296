package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Controller to set state of button represented by motion state
 * 
 */
class ButtonByMotionController implements Listenable.Listener<Motion>
{
    private AbstractButton button;

    /**
     * Constructor.
     * 
     * @param button
     *            Button to set state of
     */
    ButtonByMotionController(AbstractButton button)
    {
        this.button = button;
    }

    /**
     * The button is selected while a motion command is being processed. The update runs on the
     * event thread, not the caller's thread.
     */
    @Override
    public void changed(final Motion motion)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                button.setSelected(motion.isProcessingMotionCommand());
            }
        });
    }
}
