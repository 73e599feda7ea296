package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;
import de.melvelor.touch.ESpinner;

import org.apache.log4j.Logger;

/**
 * Controller for controlling the Register control tuning factor using a spinner
 * 
 */
public class ControlTuningFactorController extends AbstractSpinnerValueChange {

    private static final Logger log = Logger.getLogger(ControlTuningFactorController.class);

    private SetControlTuningFactor command;

    /**
     * Register the command and the view as model and view of the controller.<br>
     * 
     * @param model
     *            The command to be controlled with the {@link ControlTuningFactorController}
     * @param spinner
     *            The spinner component (view) to be controlled
     */
    public void setModelAndView(SetControlTuningFactor model, ESpinner spinner) {
        // Both must be set before the first value change, because updateModel uses the command.
        this.command = model;
        this.spinner = spinner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateModel(double valueBefore, double valueAfter) {
        // The machine command runs through HourGlassExecutor, not on the caller's thread. A
        // MachineException is only logged, and the spinner value is not reset here.
        HourGlassExecutor.scheduleTask(new Task() {
            @Override
            public void exec() {
                try {
                    // The cast truncates toward zero, e.g. 2.7 becomes 2 and -2.7 becomes -2.
                    command.setControlTuningFactor((int) valueAfter);
                } catch (MachineException e) {
                    log.error("Caught exception", e);
                }
            }
        });
    }

} // end class
