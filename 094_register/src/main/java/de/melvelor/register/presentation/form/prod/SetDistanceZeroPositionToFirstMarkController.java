/*
 * Keeps the machine's zero-position-to-first-mark distance in step with the user's spinner edits.
 * Gate feedback arriving through changed() records the machine's current distance. updateModel
 * adds the converted spinner difference to that distance on a background task and sends the
 * result. Both paths share currentDistanceMm under one lock, and setModelAndView must supply the
 * command before any edit.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.touch.ESpinner;

import org.apache.log4j.Logger;

public class SetDistanceZeroPositionToFirstMarkController extends AbstractSpinnerValueChange implements Listenable.Listener<GateInfo> {
	private final static Logger log = Logger.getLogger(SetDistanceZeroPositionToFirstMarkController.class);
	private final PropertyReader<DoubleRange> doubleRangePropertyReader = new PropertyReader<DoubleRange>();
	private final IUnitManager unitManager = UnitManager.getInstance();

	private SetDistanceZeroPositionToFirstMark command;
	/**
	 * Last distance taken from feedback or last value sent; zero until the first GateInfo arrives.
	 */
	private double currentDistanceMm;
	/**
	 * Guards currentDistanceMm between the feedback listener and the scheduled task.
	 */
	private final Object lock = new Object();

	public void setModelAndView(SetDistanceZeroPositionToFirstMark model, ESpinner spinner) {
		this.command = model;
		this.spinner = spinner;
		this.mousePressed = false;
	}

	@Override
	protected void updateModel(final double valueBefore, final double valueAfter) {
		if (valueBefore == valueAfter) {
			return;
		}
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				log.debug("valueBefore: " + valueBefore + " valueAfter: " + valueAfter + " currentDistanceMm: "
						+ currentDistanceMm);
				double distanceToSendMm;
				synchronized (lock) {
					DoubleRange doubleRange = doubleRangePropertyReader.read(command.getRangeMm());
					// Works on the difference, not the spinner's absolute value. With a recorded
					// distance of 10, a step from 5 to 7 adds the converted 2, giving 12 if
					// addInRange keeps it inside the command's range.
					double differenceMm = unitManager.getMksValue(valueAfter - valueBefore, UnitType.LENGTH);
					currentDistanceMm = doubleRange.addInRange(currentDistanceMm, differenceMm);
					distanceToSendMm = currentDistanceMm;
				}
				try {
					// Sent after the lock is released, so a slow machine call cannot block
					// changed().
					command.setDistanceZeroPositionToFirstMark(distanceToSendMm);
				} catch (MachineException e) {
					log.error("Caught exception", e);
				}
			}
		});
	}

	public void changed(GateInfo gateInfo) {
		// While the spinner is pressed, feedback is ignored, so it cannot move the base that the
		// user's steps are added to.
		if (!mousePressed) {
			synchronized (lock) {
				log.debug("Set new currentDistance (" + gateInfo.getDistanceZeroPosToFirstMarkMm() + ")");
				currentDistanceMm = gateInfo.getDistanceZeroPosToFirstMarkMm();
			}
		}
	}
}
