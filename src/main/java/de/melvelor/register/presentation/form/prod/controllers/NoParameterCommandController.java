package de.melvelor.register.presentation.form.prod.controllers;

import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * This controller is a wrapper around commands without parameters to be bound to action listeners.
 */
public class NoParameterCommandController implements ActionListener{

	private static final Logger log = Logger.getLogger(NoParameterCommandController.class);

	private final NoParameterCommand command;

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The command is handed to HourGlassExecutor instead of running in the listener. A
		// MachineException is only logged and never reaches the caller.
		HourGlassExecutor.scheduleTask(new Task(){
			@Override
			public void exec() {
				try {
					command.execute();
				} catch (MachineException e) {
					log.error("caught exception",e);
				}
			}
		});
	}

	/**
	 * Constructor
	 * @param command not null!
	 */
	public NoParameterCommandController(final NoParameterCommand command){
		// No null check is made here. A null command fails only when the task runs.
		this.command=command;
	}
}
