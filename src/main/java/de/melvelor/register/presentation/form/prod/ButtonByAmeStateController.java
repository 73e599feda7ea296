/*
 * Selects the button exactly when the reported AME state equals ACTIVE and deselects it for any
 * other value. The update is applied on the Swing event thread through invokeLater.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

public class ButtonByAmeStateController implements Listenable.Listener<AmeState> {

	private AbstractButton button;

	public ButtonByAmeStateController(AbstractButton button) {
		this.button = button;
	}

	@Override
	public void changed(final AmeState ameState) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// equals is called on the reported value, so a null state throws on the event
				// thread.
				button.setSelected(ameState.equals(AmeState.ACTIVE));
			}
		});

	}

}
