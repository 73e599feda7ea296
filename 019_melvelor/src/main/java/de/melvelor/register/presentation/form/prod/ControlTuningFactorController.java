/*
 * Forwards a spinner change to the machine's SetControlTuningFactor command by handing a Task to
 * HourGlassExecutor. setModelAndView must supply the command and spinner before any change
 * arrives. A MachineException from the command is logged and not passed on.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.register.commands.SetControlTuningFactor;
import de.melvelor.touch.ESpinner;

import org.apache.log4j.Logger;

public class ControlTuningFactorController extends AbstractSpinnerValueChange {

    private static final Logger log = Logger.getLogger(ControlTuningFactorController.class);

    private SetControlTuningFactor command;

    public void setModelAndView(SetControlTuningFactor model, ESpinner spinner){
        this.command = model;
        this.spinner = spinner;
    }

    @Override
    protected void updateModel(final double valueBefore, final double valueAfter) {
        HourGlassExecutor.scheduleTask(new Task() {
            public void exec() {
                try {
                    // The cast cuts the fraction toward zero, so 3.7 sends 3 and -2.5 sends -2.
                    // Only the new value is sent.
                    command.setControlTuningFactor((int)valueAfter);
                } catch (MachineException e) {
                    log.error("Caught exception", e);
                }
            }
        });
    }
}
