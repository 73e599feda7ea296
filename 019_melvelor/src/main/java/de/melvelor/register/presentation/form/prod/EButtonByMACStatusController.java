/*
 * Mirrors each reported MultipleAbortCommand status onto an EButton. ACTIV selects the button, and
 * every other status deselects it. The change is made through the Swing event queue.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.MultipleAbortCommand;
import de.melvelor.touch.EButton;

import javax.swing.SwingUtilities;

/**
 * Controller zum <code>select</code>en/<code>deselect</code>en eines {@link EButton}s auf Basis
 * des {@link de.melvelor.register.machine.convenience.impl.MultipleAbortCommand.Status}es.
 */
public class EButtonByMACStatusController implements Listenable.Listener<MultipleAbortCommand.Status> {

    private final EButton button;

    public EButtonByMACStatusController(final EButton button) {
        super();
        this.button = button;
    }

    public void changed(final MultipleAbortCommand.Status status) {
        // The button is changed later on the event thread, not inside the listener call, so the
        // selection may lag briefly behind the reported status.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.setSelected(status.equals(MultipleAbortCommand.Status.ACTIV));
            }
        });
    }
}
