/*
 * Mirrors motion feedback into a button: the button is selected while the machine reports that it
 * is processing a motion command. The change is queued onto the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ButtonByMotionController implements Listenable.Listener<Motion> {

	private AbstractButton button;

	ButtonByMotionController(AbstractButton button) {
		this.button = button;
	}

	@Override
	public void changed(final Motion motion) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				button.setSelected(motion.isProcessingMotionCommand());
			}
		});

	}

}
