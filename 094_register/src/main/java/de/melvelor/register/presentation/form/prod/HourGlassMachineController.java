package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Base class for controlling the machine (or machine parts). Features a hourglass which is shown
 * while an action is performed and hidden as soon as the action is completed.<br>
 * 
 */
public abstract class HourGlassMachineController implements ActionListener {

    private static final Logger log = Logger.getLogger(HourGlassMachineController.class);

    /**
     * Final, so subclasses only supply performMachineAction, which runs through HourGlassExecutor.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        HourGlassExecutor.scheduleTask(new Task() {

            @Override
            public void exec() {
                try {
                    log.info("start execution ...");
                    performMachineAction();
                    // The pause only follows a successful action. If performMachineAction throws,
                    // the task ends at once without the finished log.
                    try {
                        // keep the hourglass visible for a moment
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted pause just ends early, and the finished message is still
                        // logged.
                        log.info("thread interrupted");
                    }
                    log.info("... execution finished");
                } catch (MachineException e) {
                    log.error("Caught exception", e);
                }
            }
        });
    }

    protected abstract void performMachineAction() throws MachineException;
}
