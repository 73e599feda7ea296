/*
 * Mirrors a multiple-abort command status onto a button on the Swing event thread. The button is
 * selected only while the status is ACTIV and is deselected for every other status.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machinestate.convenience.impl.MultipleAbortCommand;
import de.melvelor.register.machinestate.convenience.impl.MultipleAbortCommand.Status;
import de.melvelor.touch.EButton;

import javax.swing.SwingUtilities;

public class EButtonByMACStatusController implements Listener<MultipleAbortCommand.Status> {

    private final EButton button;

    public EButtonByMACStatusController(EButton button) {
        this.button = button;
    }

    @Override
    public void changed(final Status status) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                button.setSelected(status.equals(MultipleAbortCommand.Status.ACTIV));
            } 
        });
    }

}
