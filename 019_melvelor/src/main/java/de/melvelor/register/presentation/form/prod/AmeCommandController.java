/*
 * Handles a button that starts or cancels the AME. Each action schedules a task through
 * HourGlassExecutor, and that task reads the current AME state. When the state is INACTIVE, the
 * wrapped start command is handed to the supplied executor. In any other state, the task runs
 * cancelAme itself.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

class AmeCommandController implements ActionListener {
	private static final Logger logger = Logger.getLogger(AmeCommandController.class);

	private final NoParameterCommandWithResult<Void> cancelAme;
	private final Runnable runnableCommnand;
	private final Executor executor;
	private final Listenable<AmeState> ameStateListenable;
	
	AmeCommandController(final NoParameterCommandWithResult<AmeStateTransition> command, final NoParameterCommandWithResult<Void> cancelAme, Executor executor, Listenable<AmeState> ameStateListenable){
		this.executor = executor;
		this.ameStateListenable = ameStateListenable;
		this.cancelAme = cancelAme;
		// Wraps the start command so that any exception is logged and not passed on to the
		// executor. The returned state transition is discarded.
		runnableCommnand = new Runnable(){			
			@Override
			public void run() {
				try {
					logger.debug("Going to execute AME command");
					command.execute();
				} catch (Exception e) {
					logger.error("Caught exception", e);
				}
			}
		};
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HourGlassExecutor.scheduleTask(new Task() {
			public void exec() {
				// If the AME state is inactive execute the command,
				// else execute cancelAme
				if(ameStateListenable.readAdmitNullValue().equals(AmeState.INACTIVE)){
					// Starting runs on the supplied executor, so this task does not wait for the
					// AME command to finish.
					executor.execute(runnableCommnand);
				}
				else {
					try {
						// Cancelling runs directly inside the scheduled task, and it finishes
						// before the task ends.
						cancelAme.execute();
					} catch(MachineException ex) {
						logger.error("caught exception", ex);
					} catch(InterruptedException ex) {
						logger.error("caught exception", ex);
					}
				}
			}
		});
	}
}
