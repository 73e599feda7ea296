/*
 * Feeds control tuning factor updates into a spinner but drops them while a mouse button is held
 * on the component this listener is registered with, so incoming values do not overwrite a value
 * the user is adjusting. The mouse callbacks toggle a flag, and the tuning-factor listener checks
 * that flag before posting the update to the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.loosecoupling.property.Listenable.Listener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Updates the spinner with the control tuning factor while the mouse is not pressed
 * 
 */
public class ControlTuningFactorValueController implements MouseListener
{
	private final static Logger logger = Logger.getLogger(ControlTuningFactorValueController.class);

	private final JSpinner spinner;

	/**
	 * Checked when an update arrives, not when it is applied, so an update queued just before a
	 * press still reaches the spinner.
	 */
	private boolean mousePressed;

	private final Listener<Integer> controlTuningFactorListener = new Listener<Integer>()
	{
		@Override
		public void changed(final Integer controlTuningFactor)
		{
			if (!mousePressed)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						logger.debug("controlTuningFactor changed to " + controlTuningFactor);
						// Values dropped during a press are not replayed on release; the spinner
						// shows the next update that arrives after it.
						spinner.setValue(controlTuningFactor);
					}
				});
			}
		}
	};

	public ControlTuningFactorValueController(final JSpinner spinner)
	{
		super();
		this.spinner = spinner;
		mousePressed = false;
	}

	public Listener<Integer> getControlTuningFactorListener()
	{
		return controlTuningFactorListener;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// intentional left blank
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		// intentional left blank
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		// intentional left blank
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		mousePressed = true;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		mousePressed = false;
	}

}
