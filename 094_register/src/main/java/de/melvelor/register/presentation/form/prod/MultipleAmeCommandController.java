/*
 * Runs a no-parameter command off the event thread in two steps. A button action schedules an
 * HourGlassExecutor task whose only job is to hand a prebuilt Runnable to the injected Executor,
 * which then executes the command.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

public class MultipleAmeCommandController implements ActionListener {

	static final Logger logger = Logger.getLogger(MultipleAmeCommandController.class);

	private final Runnable runnableCommnand;
	private Executor executor;

	public MultipleAmeCommandController(
			final NoParameterCommand multipleExecuteAme, Executor executor) {
		this.executor = executor;
		this.runnableCommnand = new Runnable() {
			@Override
			public void run() {
				try {
					logger.debug("execute multipleAmeCommand");
					multipleExecuteAme.execute();
				} catch (Exception e) {
					logger.error("Couldnot execute multipleAmeCommand.", e);
				}
			}
		};

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				executor.execute(runnableCommnand);
			}
		});
	}
}
