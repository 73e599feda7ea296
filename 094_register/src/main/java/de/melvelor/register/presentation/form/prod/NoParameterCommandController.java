/*
 * Executes a single NoParameterCommand as an HourGlassExecutor task whenever an action event
 * arrives, whatever the event's source.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class NoParameterCommandController implements ActionListener {

    private static final Logger log = Logger.getLogger(NoParameterCommandController.class);

    /**
     * Fixed at construction, so each action event executes this same command again.
     */
    private final NoParameterCommand command;

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        HourGlassExecutor.scheduleTask(new Task() {

            @Override
            public void exec() {
                try {
                    command.execute();
                } catch (MachineException ex) {
                    log.error("caught exception", ex);
                }
            }
        });
    }

    public NoParameterCommandController(NoParameterCommand command) {
        this.command = command;
    }
}
