/*
 * Starts or cancels an AME run from one button. Each click schedules a task through
 * HourGlassExecutor that reads the current AME state. When the state is INACTIVE, the start
 * command is handed to the executor passed in; otherwise the cancel command runs inside the task
 * itself. Exceptions from either command are logged, not rethrown.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

public class AmeCommandController
    implements ActionListener {

    private final static Logger     logger         = Logger.getLogger(AmeCommandController.class);

    private final Runnable runnableCommnand;

    private final Executor                          executor;

    private final Listenable<AmeState>              ameStateListenable;

    private final NoParameterCommandWithResult<Void>          cancelAme;


    public AmeCommandController(final NoParameterCommandWithResult<AmeStateTransition> command,
                         NoParameterCommandWithResult<Void> cancelAme, Executor executor,
                         Listenable<AmeState> ameStateListenable) {

        super();

        this.executor = executor;

        this.ameStateListenable = ameStateListenable;

        this.cancelAme = cancelAme;

        // Built once and reused by every click, so each start executes the same command object.
        runnableCommnand = new Runnable() {

            @Override
            public void run() {
                try {
                    logger.debug("Going to execute AME command");
                    // The returned state transition is not used here; only exceptions are handled.
                    command.execute();
                }
                catch (Exception e) {
                    logger.error("Caught exception", e);
                }
            }
        };
    }

    @Override
    public void actionPerformed(ActionEvent e) {


        // The event is not inspected, so any source triggers the toggle.
        HourGlassExecutor.scheduleTask(new Task() {

            @Override
            public void exec() {
                // The state is read when the task runs, not at the click. A null state does not
                // equal INACTIVE, so it leads to the cancel branch.
                if (AmeState.INACTIVE.equals(ameStateListenable.readAdmitNullValue())) {
                    // The start command runs on this executor, so the task returns without waiting
                    // for it.
                    executor.execute(runnableCommnand);
                }
                else {
                    try {
                        cancelAme.execute();
                    }
                    catch (MachineException ex) {
                        logger.error("caught exception", ex);
                    } catch (InterruptedException ex) {
                        logger.error("caught exception", ex);
                    }

                }
            }
        });


    }
}
