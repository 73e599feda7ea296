/*
 * Turns a button click into a cancel-motion request for the machine. The request runs as a task
 * through HourGlassExecutor instead of on the thread that delivers the event. setModel must supply
 * the command before the first click, and failures of the call are only logged.
 */
package de.melvelor.register.presentation.form.prod.positions;

import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * This class controls the motion commands event.
 *
 */
public class CancelMotionController
    implements ActionListener {

    private static final Logger log = Logger.getLogger(CancelMotionController.class);

    private CancelMotion        command;

    /**
     * Sets the model for this controller
     * @param model Command model
     */
    public void setModel(CancelMotion model) {

        command = model;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Events from sources other than buttons are ignored, so no cancel is sent for them.
        if (e.getSource() instanceof AbstractButton) {
            HourGlassExecutor.scheduleTask(new Task() {

                @Override
                public void exec() {
                    try {
                        command.cancelMotion();
                    }
                    catch (MachineException ex) {
                        // The exception is logged and dropped, so the caller gets no feedback.
                        log.error("Cought exception", ex);
                    }
                }
            });

        }

    }

}
