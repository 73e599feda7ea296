package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 *  Is connected to an absolute and a cancel motion command.
 *  Will execute the command that belongs to the component from which the action ocurred.
 */
class AbsoluteAndCancelMotionCommandsController implements ActionListener{

    static final Logger logger = Logger.getLogger(AbsoluteAndCancelMotionCommandsController.class);
    private AbsoluteMotion absoluteMotion;
    private CancelMotion cancelMotion;

    /**
     * @param absoluteMotion the absoluteMotion to set
     */
    void setAbsoluteMotion(AbsoluteMotion absoluteMotion) {
        this.absoluteMotion = absoluteMotion;
    }
    
    /**
     * @param cancelMotion the cancelMotion to set
     */
    void setCancelMotion(CancelMotion cancelMotion) {
        this.cancelMotion = cancelMotion;
    }
    
    /**
     * If a component got selected this method executes a cancelMotion
     * command that cancels the running movement of the register head.
     * 
     * If a component got unselected this method executes an absolute motion
     * command that moves the register head to the center of the length range.
     */
    @Override
    public void actionPerformed(ActionEvent e){
        // The event source must be an AbstractButton. Its selection state is read after the click
        // has already toggled it.
        AbstractButton button = (AbstractButton) e.getSource();
        if(button.isSelected()) {
            try {
                cancelMotion.cancelMotion();
            } catch (MachineException exception) {
                // A failure is only logged, and the button keeps its new selection state.
                logger.error("Couldn't execute the cancel motion command " + exception);
            }
        }
        else {
            // The center is computed in floating point, then truncated and narrowed to short, so
            // it must fit in a short. For example, minimum 100 and maximum 301 give 100.5 + 100 =
            // 200.5, which moves to 200.
            IntRange range = (IntRange) absoluteMotion.getIntRange().readAdmitNullValue();
            //Calculation of the center position.
            short centerPosition = (short) (int) ((range.getMaximum() - range.getMinimum()) / 2.0 + range.getMinimum());
            try {
                absoluteMotion.triggerMoveAbsolute(centerPosition);
            } catch (MachineException exception) {
                logger.error("Couldn't execute the absolute motion command " + exception);
            }
        }
    }
}
