/*
 * Keeps a local copy of the distance from the zero position to the first mark and turns spinner
 * steps into commands that send an updated distance to the machine. GateInfo feedback overwrites
 * the copy through changed while the mouse is not pressed. updateModel adds the spinner's step to
 * the copy on a background task and then sends the result. Both paths write the copy only under
 * lock, and setModelAndView has to be called first because updateModel dereferences the command.
 */
package de.melvelor.register.presentation.form.prod.register;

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
import de.melvelor.touch.utils.HourGlassExecutor;

import org.apache.log4j.Logger;

public class SetDistanceZeroPositionToFirstMarkController extends AbstractSpinnerValueChange implements Listenable.Listener<GateInfo> {

    private final static Logger log = Logger.getLogger(SetDistanceZeroPositionToFirstMarkController.class);
    /**
     * Reads the current DoubleRange from the command's range property each time a step is applied,
     * so a range change between steps is picked up.
     */
    private final PropertyReader<DoubleRange> doubleRangePropertyReader = new PropertyReader<DoubleRange>();
    private final IUnitManager unitManager = UnitManager.getInstance();
    private SetDistanceZeroPositionToFirstMark command;
    /**
     * Last known distance; written by feedback and by the update task, each time under lock.
     */
    private double currentDistanceMm;
    private final Object lock = new Object();

    public void setModelAndView(SetDistanceZeroPositionToFirstMark model, ESpinner spinner) {
        command = model;
        this.spinner = spinner;
        this.mousePressed = false;
    }

    @Override
    protected void updateModel(final double valueBefore, final double valueAfter) {
        // Equal values schedule nothing, so no command is sent when the spinner did not actually
        // change.
        if (valueBefore != valueAfter) {
            HourGlassExecutor.scheduleTask(new Task() {

                @Override
                public void exec() {
                    log.debug("valueBefore: " + valueBefore + " valueAfter: " + valueAfter + " currentDistanceMm: " + currentDistanceMm);
                    double distanceToSendMm;
                    synchronized (lock) {
                        DoubleRange doubleRange = doubleRangePropertyReader.read(command.getRangeMm());
                        // Only the step is applied, not valueAfter itself: a step from 10 to 12 in
                        // display units moves the distance last reported by feedback by the
                        // converted 2, whatever the spinner showed before.
                        double differenceMm = unitManager.getMksValue(valueAfter - valueBefore, UnitType.LENGTH);
                        currentDistanceMm = doubleRange.addInRange(currentDistanceMm, differenceMm);
                        // The result is copied inside the lock so the machine call below runs
                        // outside it and feedback is not held up while the command is sent.
                        distanceToSendMm = currentDistanceMm;
                    }
                    try {
                        command.setDistanceZeroPositionToFirstMark(distanceToSendMm);
                    } catch (MachineException e) {
                        log.error("Caught exception", e);
                    }
                }
            });
        }
    }

    @Override
    public void changed(GateInfo gateInfo) {
        if (!mousePressed) {
            synchronized (lock) {
                log.debug("Set new currentDistance (" + gateInfo.getDistanceZeroPosToFirstMarkMm() + ")");
                currentDistanceMm = gateInfo.getDistanceZeroPosToFirstMarkMm();
            }
        }
    }
}
