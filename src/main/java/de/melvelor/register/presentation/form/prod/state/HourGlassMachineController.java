/*
 * Turns each action event into a task for HourGlassExecutor that runs the subclass hook, logs
 * start and finish, and logs any MachineException instead of rethrowing it.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public abstract class HourGlassMachineController implements ActionListener {

	private static final Logger log = Logger.getLogger(HourGlassMachineController.class);

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					log.info("start execution ...");
					performMachineAction();
					try {
						// Keeps the task running for one second after the hook returns; an
						// interrupt still reaches the finish log.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						log.info("thread interrupted");
					}
					log.info("... execution finished");
				} catch (MachineException ex) {
					log.error("Caught exception", ex);
				}
			}
		});
	}

	/**
	 * A MachineException thrown here skips the sleep and the finish log.
	 */
	protected abstract void performMachineAction() throws MachineException;
}
