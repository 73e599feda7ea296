/*
 * Mirrors a multiple-abort command's status onto a touch button: each change selects the button
 * when the status is ACTIV and deselects it otherwise.
 */
package de.melvelor.register.presentation.form.prod.overview;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.convenience.impl.MultipleAbortCommand;
import de.melvelor.touch.EButton;

import javax.swing.SwingUtilities;

public class EButtonByMACStatusController implements Listenable.Listener<MultipleAbortCommand.Status> {

    private final EButton button;

    public EButtonByMACStatusController(final EButton button) {
	this.button = button;
    }

    @Override
    public void changed(final MultipleAbortCommand.Status status) {
	Runnable setOnSelectedRunnable = new Runnable() {
	    @Override
	    public void run() {
		button.setSelected(status.equals(MultipleAbortCommand.Status.ACTIV));
	    }
	};
	// The listener returns at once, and the selection changes later on the Swing event dispatch
	// thread.
	SwingUtilities.invokeLater(setOnSelectedRunnable);
    }
}
