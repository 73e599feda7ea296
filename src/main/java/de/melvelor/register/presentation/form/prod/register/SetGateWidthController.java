/*
 * Sends a gate size from a spinner to the machine. On mouse press it sets the command's
 * minimum-range flag according to whether the spinner currently shows zero, and updateModel
 * converts the new spinner value with the unit manager and sends it on a background task.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.commons.task.Task;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

public class SetGateWidthController extends AbstractSpinnerValueChange {

    private final static Logger log = Logger.getLogger(SetGateWidthController.class);
    private final IUnitManager unitManager = UnitManager.getInstance();
    private SetGateSizeY command;

    public void setModelAndView(SetGateSizeY model, ESpinner spinner) {
        command = model;
        this.spinner = spinner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        mousePressed = true;
        currentSpinnerValue = (Number) spinner.getValue();

        //set min range flag to distinct between setting gate width zero or minimum value
        if (currentSpinnerValue.intValue() == 0) {
            command.setMinRangeMm(false, 0);
        } else {
            command.setMinRangeMm(true, 0);
        }
    }

    @Override
    protected void updateModel(final double valueBefore, final double valueAfter) {
        // Unlike the distance controller, the absolute valueAfter is sent, and a command is
        // scheduled even when before and after are equal.
        HourGlassExecutor.scheduleTask(new Task() {
            @Override
            public void exec() {
                try {
                    command.setGateSizeY(unitManager.getMksValue(valueAfter, UnitType.LENGTH));
                } catch (MachineException e) {
                    log.error("Caught exception", e);
                }
            }
        });
    }
}
