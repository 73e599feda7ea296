/*
 * Moves an axis to the centre of its allowed range when a button is clicked. The range arrives
 * through changed, because the class listens to IntRange updates, and is cached in two fields. A
 * click reads those fields later, inside an HourGlassExecutor task.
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
public class MoveToMiddleController
    implements ActionListener, Listenable.Listener<IntRange> {

    private static final Logger log = Logger.getLogger(MoveToMiddleController.class);

    private AbsoluteMotion      command;

    /**
     * Both limits stay 0 until the first changed call, so an earlier click targets position 0.
     */
    private int                 rangeMin;
    private int                 rangeMax;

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
                        // The fields are read when the task runs, not at the click. Integer
                        // division truncates toward zero: min 0 and max 101 give 50, and min -5
                        // and max 0 give -2. The result is then cast to short.
                        command.triggerMoveAbsolute((short) ((rangeMax + rangeMin) / 2));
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

        rangeMin = property.getMinimum();
        rangeMax = property.getMaximum();
    }

}
