/*
 * Sends spinner changes of the control tuning factor to the machine. After setModelAndView wires a
 * command and a spinner, each changed value is pushed through the command in a task scheduled on
 * the HourGlassExecutor, so the machine call does not run inside the value-change handler.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.utils.HourGlassExecutor;

import org.apache.log4j.Logger;

public class ControlTuningFactorController extends AbstractSpinnerValueChange
{
	private static final Logger log = Logger.getLogger(ControlTuningFactorController.class);

	private SetControlTuningFactor command;

	public void setModelAndView(SetControlTuningFactor model, ESpinner spinner)
	{
		this.command = model;
		this.spinner = spinner;
	}

	@Override
	protected void updateModel(final double valueBefore, final double valueAfter)
	{
		// An unchanged value sends nothing to the machine.
		if (valueBefore == valueAfter)
		{
			return;
		}
		HourGlassExecutor.scheduleTask(new Task()
		{
			@Override
			public void exec()
			{
				try
				{
					// The double is cast to an int, which truncates toward zero, e.g. 12.9 is sent
					// as 12.
					command.setControlTuningFactor((int) valueAfter);
				}
				catch (MachineException exception)
				{
					// A machine error is only logged; nothing is reported back to the caller.
					log.error("Caught exception", exception);
				}
			}
		});
	}
}
