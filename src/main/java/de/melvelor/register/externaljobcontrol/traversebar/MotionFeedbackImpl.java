/*
 * Supplies constant motion feedback for a traversebar: zero speed, no motion command in progress,
 * and a position of 0 mm. Both values are set once in the constructor and never changed by this
 * class, so listeners on the two returned listenables only ever see these.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

class MotionFeedbackImpl implements MotionFeedback {
    private final DefaultPropertyManager<Motion> motionPropertyManager;
    private final DefaultPropertyManager<Double> positionPropertyManager;
    private final Motion motion;

    /**
     * Reports a motionless traversebar at position zero.
     */
    MotionFeedbackImpl() {
        super();
        // Constant answers; this instance is written once as the sole value of the motion
        // property.
        this.motion = new Motion() {
            @Override
            public double getCurrentMotionSpeedMicroMeterPerSecond() {
                return 0;
            }

            @Override
            public boolean isProcessingMotionCommand() {
                return false;
            }
        };
        this.motionPropertyManager = new DefaultPropertyManager<Motion>(MotionFeedbackImpl.class.getName() + "-Motion");
        this.motionPropertyManager.getChangeable().change(this.motion);
        this.positionPropertyManager = new DefaultPropertyManager<Double>(MotionFeedbackImpl.class.getName() + "-Position");
        this.positionPropertyManager.getChangeable().change(0D);
    }

    @Override
    public Listenable<Motion> getMotionListenable() {
        return motionPropertyManager.getListenable();
    }

    @Override
    public Listenable<Double> getPositionMmListenable() {
        return positionPropertyManager.getListenable();
    }
}
