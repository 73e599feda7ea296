/*
 * Drives a ContinuousMotion from a held mouse button. Pressing starts the step motion and
 * releasing stops it, so the motion lasts only as long as the press. A failure in either call is
 * logged and swallowed, so the component that fires the events never sees it.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotionException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

class ContinuousMotionCommandController extends MouseAdapter {
    private final static Logger log = Logger.getLogger(ContinuousMotionCommandController.class);

    /**
     * Null until setContinuousMotion is called, so a press or release before that fails on this
     * field.
     */
    private ContinuousMotion continuousMotion;

    void setContinuousMotion(ContinuousMotion continuousMotion){
        this.continuousMotion=continuousMotion;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        try{
            continuousMotion.startStepMotion();
        }
        catch(ContinuousMotionException ce){
            log.error("Couldn't start continuous motion",ce);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        try{
            // Runs on every release, even when the start on the matching press failed.
            continuousMotion.stopStepMotion();
        }
        catch(ContinuousMotionException ce){
            log.error("Couldn't stop continuous motion",ce);
        }
    }


}
