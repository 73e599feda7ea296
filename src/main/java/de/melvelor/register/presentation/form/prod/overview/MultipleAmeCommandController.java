/*
 * Runs a no-parameter command away from the thread that delivers an action. The handler schedules
 * a task through HourGlassExecutor, and that task hands a prebuilt runnable to the injected
 * executor. The runnable executes the command and logs any exception instead of letting it escape.
 */
package de.melvelor.register.presentation.form.prod.overview;

import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

public class MultipleAmeCommandController implements ActionListener {
    static final Logger logger = Logger.getLogger(MultipleAmeCommandController.class);

    private final Runnable runnableCommnand;
    private Executor executor;

    public MultipleAmeCommandController(final NoParameterCommand multipleExecuteAme, final Executor executor) {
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

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
	HourGlassExecutor.scheduleTask(new Task() {
	    @Override
	    public void exec() {
		executor.execute(runnableCommnand);
	    }
	});
    }
}
