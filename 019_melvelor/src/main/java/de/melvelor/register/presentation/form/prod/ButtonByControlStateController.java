package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.traversebar.controller.ControlFeedback;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Controller to set state of button represented by control state
 * 
 */
class ButtonByControlStateController implements Listenable.Listener<ControlFeedback.ControlState>
{
    private AbstractButton button;

    /**
     * Constructor.
     * 
     * @param button
     *            Button to set state of
     */
    ButtonByControlStateController(AbstractButton button)
    {
        this.button = button;
    }

    /**
     * {@inheritDoc} Uses {@link SwingUtilities#invokeLater(Runnable)} for synchronized access to button.
     */
    @Override
    public void changed(final ControlFeedback.ControlState controlState)
    {
        // Queued on the event thread, since the feedback may arrive on another thread.
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                // Only AUTO selects the button; any other state, including null, deselects it,
                // because equals is called on the constant.
                if (ControlFeedback.ControlState.AUTO.equals(controlState))
                {
                    button.setSelected(true);
                }
                else
                {
                    button.setSelected(false);
                }
            }
        });
    }
}
