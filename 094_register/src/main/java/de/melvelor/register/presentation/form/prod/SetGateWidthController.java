/*
 * Sends the gate width entered on a spinner to the machine. A press tells the command whether the
 * current width is zero. Each change sends the new absolute value, converted through the unit
 * manager, on a background task. setModelAndView must supply the command and spinner before any
 * mouse or change event.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.touch.ESpinner;

import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

/**
 * Controller to set the width of the gate.
 * 
 */
public class SetGateWidthController extends AbstractSpinnerValueChange {
	private final static Logger log = Logger.getLogger(SetGateWidthController.class);
	private final IUnitManager unitManager = UnitManager.getInstance();
	private SetGateSizeY command;

	public void setModelAndView(SetGateSizeY model, ESpinner spinner) {
		this.command = model;
		this.spinner = spinner;
	}

	/** Remembers the pressed state and the spinner value and adapts the minimum range. */
	@Override
	public void mousePressed(MouseEvent e) {
		mousePressed = true;
		currentSpinnerValue = (Number) spinner.getValue();
		// intValue truncates, so a spinner value of 0.4 counts as zero and passes false, while 1.2
		// passes true.
		if (currentSpinnerValue.intValue() == 0) {
			command.setMinRangeMm(false, 0);
		} else {
			command.setMinRangeMm(true, 0);
		}
	}

	/** Sends the new gate width to the machine. */
	@Override
	protected void updateModel(final double valueBefore, final double valueAfter) {
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					// The absolute valueAfter is sent with no comparison to valueBefore, so an
					// unchanged value is sent again.
					command.setGateSizeY(unitManager.getMksValue(valueAfter, UnitType.LENGTH));
				} catch (MachineException e) {
					log.error("Caught exception", e);
				}
			}
		});
	}
}
