/*
 * Mirrors motion feedback onto a button: each Motion notification selects the button while a
 * motion command is being processed and deselects it otherwise.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ButtonByMotionController implements Listener<Motion>
{
	private AbstractButton button;

	ButtonByMotionController(final AbstractButton button)
	{
		this.button = button;
	}

	@Override
	public void changed(final Motion motion)
	{
		// The selection is posted to the Swing event thread, so the button is only touched there,
		// whatever thread delivered the notification.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				button.setSelected(motion.isProcessingMotionCommand());
			}
		});
	}

}
