/*
 * Mirrors the AME state feed onto a toggle button: each change is queued onto the Swing event
 * thread, which selects the button exactly when the state is ACTIVE and deselects it otherwise.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

public class ButtonByAmeStateController implements Listenable.Listener<AmeState>
{
    private AbstractButton button;

    public ButtonByAmeStateController(AbstractButton button)
    {
        this.button = button;
    }

    @Override
    public void changed(final AmeState ameState)
    {
        // The feed may call from any thread, so the button is only touched on the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                button.setSelected(ameState.equals(AmeState.ACTIVE));
            }
        });
    }
}
