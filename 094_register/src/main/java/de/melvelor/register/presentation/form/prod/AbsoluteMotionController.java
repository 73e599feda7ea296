/*
 * Turns a button press into an absolute move: the text field value is converted to a base length
 * by the unit manager, truncated to a short, and handed to the motion command inside a task run by
 * HourGlassExecutor. setModelAndView must be called before any action, since the command and field
 * start out null.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

public class AbsoluteMotionController implements ActionListener {

	private static final Logger log = Logger.getLogger(AbsoluteMotionController.class);

	/**
	 * the unit manager for converting to mks.
	 */
	private IUnitManager unitManager = UnitManager.getInstance();

	/**
	 * the command.
	 */
	private AbsoluteMotion command;

	/** the parent textfield. */
	private ETextFieldDouble absolutePositionTextField;

	/**
	 * Binds the command and the field that every later press reads; calling it again replaces
	 * both.
	 */
	public void setModelAndView(AbsoluteMotion model, ETextFieldDouble view) {
		command = model;
		absolutePositionTextField = view;
	}

	public void actionPerformed(ActionEvent event) {
		try {
			// Events from sources other than buttons are ignored, so no move is triggered.
			if (event.getSource() instanceof AbstractButton) {
				// Read and converted before scheduling, so the task moves to the value shown at
				// press time; the casts truncate toward zero, e.g. 12.7 gives 12, and a value
				// beyond the short range wraps, e.g. 40000 gives -25536.
				final short absolutePositionMm = (short) (int) unitManager.getMksValue(
						absolutePositionTextField.getValue(), UnitType.LENGTH);

				HourGlassExecutor.scheduleTask(new Task() {
					@Override
					public void exec() {
						try {
							command.triggerMoveAbsolute(absolutePositionMm);
						} catch (MachineException e) {
							log.error("Caught exception", e);
						}
					}
				});
			}
		} catch (Exception ex) {
			// Any failure while reading, converting or scheduling is logged, and the press then
			// has no effect.
			log.error("Caught exception", ex);
		}
	}

}
