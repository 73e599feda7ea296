/*
 * Cancels the current motion when a button fires. The click becomes a task for HourGlassExecutor
 * whose exec calls cancelMotion on the command given through setModel, and a MachineException is
 * logged rather than thrown.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

public class CancelMotionController implements ActionListener
{
    private final static Logger log = Logger.getLogger(CancelMotionController.class);

    private CancelMotion command;

    public void setModel(CancelMotion model)
    {
        this.command = model;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Action events from sources other than buttons are ignored.
        if (e.getSource() instanceof AbstractButton)
        {
            // The command field is read when the task runs, so setModel must be called before the
            // task executes.
            HourGlassExecutor.scheduleTask(new Task()
            {
                public void exec()
                {
                    try
                    {
                        command.cancelMotion();
                    }
                    catch (MachineException ex)
                    {
                        log.error("Cought exception", ex);
                    }
                }
            });
        }
    }
}
