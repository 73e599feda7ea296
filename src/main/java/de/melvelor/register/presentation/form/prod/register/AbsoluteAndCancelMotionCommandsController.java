/*
 * Drives a toggle button. Turning it on cancels the current motion, and turning it off moves the
 * axis to the centre of the range read at that moment. Both commands are called directly on the
 * thread that delivers the event. Both setters must be called before the first event.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

class AbsoluteAndCancelMotionCommandsController
    implements ActionListener {

    final static Logger logger = Logger.getLogger(AbsoluteAndCancelMotionCommandsController.class);

    private AbsoluteMotion    absoluteMotion;
    private CancelMotion                    cancelMotion;

    void setAbsoluteMotion(AbsoluteMotion absoluteMotion) {

        this.absoluteMotion = absoluteMotion;
    }

    void setCancelMotion(CancelMotion cancelMotion) {

        this.cancelMotion = cancelMotion;
    }

    /** Selected button cancels the motion, deselected button moves to the middle of the range. */
    @Override
    public void actionPerformed(ActionEvent e) {

        // The cast assumes the listener is attached only to buttons; any other source throws
        // ClassCastException.
        AbstractButton button = (AbstractButton)e.getSource();
        if (button.isSelected()) {

            try {
                cancelMotion.cancelMotion();
            }
            catch (MachineException exception) {
                logger.error("Couldnot execute the cancel motion command " + exception);
            }
        } else {

            // The range is read fresh on each deselection rather than cached.
            IntRange range = absoluteMotion.getIntRange().readAdmitNullValue();
            // Half the span plus the minimum, truncated toward zero by the int cast: min 0 and max
            // 101 give 50.5, then 50; min -101 and max 0 give -50.5, then -50.
            short centerPosition = (short)(int)((range.getMaximum() - range.getMinimum()) / 2.0 + range.getMinimum());
            try {

                absoluteMotion.triggerMoveAbsolute(centerPosition);
            }
            catch (MachineException exception) {
                logger.error("Couldnot execute the absolute motion command " + exception);
            }
        }

    }
}
