/*
 * Toggles AME with one action. Each action schedules a task that reads the current AME state. If
 * the state is INACTIVE, the task starts the AME command through the injected executor; otherwise
 * it runs the cancel command directly. The start command is wrapped once in the constructor as a
 * Runnable that logs any exception and discards its AmeStateTransition result.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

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

	AmeCommandController(final NoParameterCommandWithResult<AmeStateTransition> command,
			final NoParameterCommandWithResult<Void> cancelAme, final Executor executor,
			final Listenable<AmeState> ameStateListenable) {
		this.executor = executor;
		this.ameStateListenable = ameStateListenable;
		this.cancelAme = cancelAme;
		// Built once, so every start hands the executor the same Runnable around the same command.
		this.runnableCommnand = new Runnable() {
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

	public void actionPerformed(ActionEvent e) {
		// The state is read inside the task, not at press time; a null state does not equal
		// INACTIVE and so leads to cancel.
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				// start AME when inactive, otherwise cancel the running AME
				if (AmeState.INACTIVE.equals(ameStateListenable.readAdmitNullValue())) {
					// The AME command runs on the executor rather than in the scheduled task.
					executor.execute(runnableCommnand);
				} else {
					try {
						// Cancel runs inside the scheduled task and waits for its result; a
						// machine failure or an interruption is only logged.
						cancelAme.execute();
					} catch (MachineException ex) {
						logger.error("caught exception", ex);
					} catch (InterruptedException ex) {
						logger.error("caught exception", ex);
					}
				}
			}
		});

	}
}
