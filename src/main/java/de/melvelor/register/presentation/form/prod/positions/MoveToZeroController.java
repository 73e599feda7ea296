/*
 * Moves an axis to the lower limit of its range when a button is clicked. The limit is cached by
 * changed, because the class listens to IntRange updates. It is read later inside an
 * HourGlassExecutor task, so a click uses the last minimum received.
 */
package de.melvelor.register.presentation.form.prod.positions;

import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * This class controls the motion commands event.
 *
 */
public class MoveToZeroController
    implements ActionListener, Listenable.Listener<IntRange> {

    private static final Logger log = Logger.getLogger(MoveToMiddleController.class);

    private AbsoluteMotion      command;

    /**
     * Stays 0 until the first range update, so an earlier click targets position 0.
     */
    private int                 rangeMin;

    /**
     * Sets the model for this controller
     * @param model Command model
     */
    public void setModel(AbsoluteMotion model) {

        command = model;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() instanceof AbstractButton) {
            HourGlassExecutor.scheduleTask(new Task() {

                @Override
                public void exec() {
                    try {
                        // rangeMin is read when the task runs, not when the button was pressed. It
                        // is narrowed to short, the type the command takes.
                        command.triggerMoveAbsolute((short) rangeMin);
                    }
                    catch (MachineException ex) {
                        log.error("Caught exception", ex);
                    }
                }
            });

        }

    }

    @Override
    public void changed(IntRange property) {

        // Only the minimum is kept, because this move does not need the maximum.
        rangeMin = property.getMinimum();
    }

}
