/*
 * Mirrors the gate-tracking state onto a toggle button, selecting it exactly when the state is
 * ENABLED. The update is queued onto the Swing event thread because the feed may call from any
 * thread.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateTrackingState;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

public class ButtonByGateTrackingStateController implements Listenable.Listener<GateTrackingState>
{
    private AbstractButton button;

    public ButtonByGateTrackingStateController(AbstractButton button)
    {
        this.button = button;
    }

    @Override
    public void changed(final GateTrackingState state)
    {
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                button.setSelected(state.equals(GateTrackingState.ENABLED));

            }
        });
    }
}
