/*
 * Moves a drive to the midpoint of its position range. changed records the latest range bounds,
 * and a button action schedules an absolute move through HourGlassExecutor using those bounds.
 * setModel must supply the AbsoluteMotion before a button fires, and until a range arrives both
 * bounds are 0, so the move targets 0.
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
 * Controller that moves the drive to the middle of its range.
 *
 */
public class MoveToMiddleController implements ActionListener, Listener<IntRange> {
    private static final Logger log = Logger.getLogger(MoveToMiddleController.class);

    private AbsoluteMotion command;
    private int rangeMin;
    private int rangeMax;

    public void setModel(AbsoluteMotion model) {
        this.command = model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only events from buttons trigger a move; events from other sources are ignored.
        if (e.getSource() instanceof AbstractButton) {
            HourGlassExecutor.scheduleTask(new Task() {

                @Override
                public void exec() {
                    try {
                        // Integer division truncates, so range 0..101 gives 50, and the result is
                        // then narrowed to short. The bounds are read when the task runs, not when
                        // the button was pressed. A MachineException is logged rather than
                        // propagated.
                        command.triggerMoveAbsolute((short) ((rangeMax + rangeMin) / 2));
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
        this.rangeMax = property.getMaximum();
    }
}
