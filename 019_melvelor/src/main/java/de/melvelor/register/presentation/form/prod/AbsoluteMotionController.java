package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * Register head absolute motion button controller
 * 
 */
public class AbsoluteMotionController implements ActionListener {
	private static final Logger log = Logger
			.getLogger(AbsoluteMotionController.class);

	private IUnitManager unitManager = UnitManager.getInstance(); 

	private AbsoluteMotion command;

	private ETextFieldDouble absolutePositionTextField;



	/**
	 * Sets the model and view for the button
	 * 
	 * @param model
	 *            command model
	 * @param view
	 *            command view
	 */
	public void setModelAndView(AbsoluteMotion model, ETextFieldDouble view) {
		command = model;
		absolutePositionTextField = view;
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			//Only in case the event source comes from an Button -> fire the command
			if (event.getSource() instanceof AbstractButton) {
				// The field value is converted from the display unit to the MKS length, and its
				// fraction is dropped before narrowing to short. It is read on the event thread,
				// so the task uses a fixed value.
				final short absolutePosition = (short) (int) unitManager.getMksValue(absolutePositionTextField.getValue(), UnitType.LENGTH);
								
				// The motion runs as an hourglass task, so this listener returns without waiting
				// for it.
				HourGlassExecutor.scheduleTask(new Task() {
					public void exec() {
						try {
							command.triggerMoveAbsolute(absolutePosition);
						} catch (MachineException e) {
							log.error("Caught exception", e);
						}
					}
				});
			}
		} catch (Exception ex) {
			// Any failure while reading or converting the value is logged here, and no motion is
			// scheduled.
			log.error("Caught exception", ex);
		}
	}
}
