/*
 * Selects the button when the control state is AUTO and deselects it for every other state. The
 * change is queued onto the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlFeedback;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

public class ButtonByControlStateController implements Listenable.Listener<ControlFeedback.ControlState> {

	private AbstractButton button;

	public ButtonByControlStateController(AbstractButton button) {
		this.button = button;
	}

	@Override
	public void changed(final ControlFeedback.ControlState controlState) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The AUTO constant is the receiver of equals, so a null state deselects the
				// button instead of throwing.
				if (ControlFeedback.ControlState.AUTO.equals(controlState)) {
					button.setSelected(true);
				} else {
					button.setSelected(false);
				}
			}
		});

	}

}
