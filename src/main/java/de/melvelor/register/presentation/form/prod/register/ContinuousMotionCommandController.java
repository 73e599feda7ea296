/*
 * Drives a continuous motion from a mouse button: pressing starts step motion and releasing stops
 * it, so the motion lasts as long as the button is held.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotionException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

class ContinuousMotionCommandController extends MouseAdapter
{
	private static final Logger log = Logger.getLogger(ContinuousMotionCommandController.class);

	/**
	 * Has to be set through setContinuousMotion before the first press or release reaches this
	 * adapter.
	 */
	private ContinuousMotion continuousMotion;

	void setContinuousMotion(ContinuousMotion continuousMotion)
	{
		this.continuousMotion = continuousMotion;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		try
		{
			continuousMotion.startStepMotion();
		}
		catch (ContinuousMotionException exception)
		{
			// Failures are only logged, so a failed start does not keep the following release from
			// trying to stop the motion.
			log.error("Couldnot start continuous motion", exception);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		try
		{
			continuousMotion.stopStepMotion();
		}
		catch (ContinuousMotionException exception)
		{
			log.error("Couldnot stop continuous motion", exception);
		}
	}
}
