package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * This button controller is for the buttons which sets the absolute motion and
 * cancels the absolute motion. There is only one button for these two commands.
 * If the button is selected then the cancel motion command object is executed,
 * else the center of the range is sent to the absolute motion command object
 */
class AbsoluteAndCancelMotionCommandsController implements ActionListener {

	/**
	 * The Class Logger
	 */
	final static Logger logger = Logger.getLogger(AbsoluteAndCancelMotionCommandsController.class);

	/**
	 * The absolute motion command
	 */
	private AbsoluteMotion absoluteMotion;

	/**
	 * The cancel motion command
	 */
	private CancelMotion cancelMotion;

	/**
	 * Sets the absolute motion command.
	 * 
	 * @param absoluteMotion
	 *            the new absolute motion
	 */
	void setAbsoluteMotion(AbsoluteMotion absoluteMotion) {
		this.absoluteMotion = absoluteMotion;
	}

	/**
	 * Sets the cancel motion command.
	 * 
	 * @param cancelMotion
	 *            the new cancel motion
	 */
	void setCancelMotion(CancelMotion cancelMotion) {
		this.cancelMotion = cancelMotion;
	}

	public void actionPerformed(ActionEvent e) {
		AbstractButton abstractButton = (AbstractButton) e.getSource();
		// The selection state is read after the click has toggled it, so selecting the button
		// cancels and deselecting moves back to the center. Both commands must be set before the
		// first click.
		if (abstractButton.isSelected()) {
			try {
				cancelMotion.cancelMotion();
			} catch (MachineException mex) {
				// A failure is only logged. The button keeps its new selection state.
				logger.error("Couldnot execute the cancel motion command " + mex);
			}
		} else {
			IntRange grippertoMottorRange = absoluteMotion.getIntRange().readAdmitNullValue();

			// The midpoint is truncated, not rounded. For example, minimum 10 and maximum 21 give
			// 5.5 + 10 = 15.5, which is sent as 15. The narrowing to short keeps only the low 16
			// bits.
			short centerPosition = (short) (int) (((grippertoMottorRange.getMaximum() - grippertoMottorRange
					.getMinimum()) / 2.0) + grippertoMottorRange.getMinimum());
			try {
				absoluteMotion.triggerMoveAbsolute(centerPosition);
			} catch (MachineException mex) {
				logger.error("Couldnot execute the absolute motion command " + mex);
			}
		}

	}

}
