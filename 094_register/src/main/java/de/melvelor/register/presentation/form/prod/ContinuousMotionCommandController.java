/*
 * Drives a continuous motion from the mouse: pressing starts the step motion and releasing stops
 * it, so the motion runs only while the button is held. setContinuousMotion must be called before
 * any mouse event arrives, because both handlers use the field directly. Failures from start or
 * stop are logged and not rethrown.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotionException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

class ContinuousMotionCommandController extends MouseAdapter {

    private static final Logger log = Logger.getLogger(ContinuousMotionCommandController.class);

    private ContinuousMotion continuousMotion;

    /**
     * Register a continuous motion as command to be controlled by the
     * {@link ContinuousMotionCommandController}.<br>
     * 
     * @param continuousMotion
     */
    void setContinuousMotion(ContinuousMotion continuousMotion) {
        this.continuousMotion = continuousMotion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent e) {
        try {
            // A failed start is only logged, and the later release still calls stop.
            continuousMotion.startStepMotion();
        } catch (ContinuousMotionException e1) {
            log.error("Couldnot start continuous motion", e1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        try {
            continuousMotion.stopStepMotion();
        } catch (ContinuousMotionException e1) {
            log.error("Couldnot stop continuous motion", e1);
        }
    }

}
