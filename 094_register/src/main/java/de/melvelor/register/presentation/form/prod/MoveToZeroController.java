/*
 * Moves a drive to the lower bound of its position range. changed keeps only the range minimum,
 * and a button action schedules an absolute move to it through HourGlassExecutor. setModel must be
 * called first, and before any range notification the target is 0.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * This guy makes the drive move to position "zero", that has been set.
 *
 */
public class MoveToZeroController implements ActionListener, Listener<IntRange> {
    private static final Logger log = Logger.getLogger(MoveToMiddleController.class);

    private AbsoluteMotion command;
    /**
     * Updated by changed; the range maximum is not kept because the move only needs the lower
     * bound.
     */
    private int rangeMin;

    public void setModel(AbsoluteMotion model) {
        this.command = model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof AbstractButton) {
            HourGlassExecutor.scheduleTask(new Task() {

                @Override
                public void exec() {
                    try {
                        // The minimum is read when the task runs, so a range change between the
                        // button press and execution moves the drive to the newer value.
                        command.triggerMoveAbsolute((short) rangeMin);
                    } catch (MachineException ex) {
                        log.error("Caught exception", ex);
                    }
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changed(IntRange property) {
        this.rangeMin = property.getMinimum();
    }
}
