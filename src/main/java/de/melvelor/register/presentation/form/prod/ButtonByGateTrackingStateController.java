/*
 * Selects the button exactly when gate tracking is reported as ENABLED, and deselects it
 * otherwise. The update runs on the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

public class ButtonByGateTrackingStateController implements Listenable.Listener<GateTrackingState> {

	private AbstractButton button;

	public ButtonByGateTrackingStateController(AbstractButton button) {
		this.button = button;
	}

	@Override
	public void changed(final GateTrackingState state) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// equals is called on the reported state, so a null value throws inside the queued
				// task.
				button.setSelected(state.equals(GateTrackingState.ENABLED));
			}
		});

	}

}
