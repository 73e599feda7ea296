/*
 * Supplies fixed motion feedback for one traversebar: a motion that reports zero speed and no
 * command in progress, and a position of 0 mm. Both values are written once in the constructor.
 * Nothing in this class writes them again, so listeners see only these initial values.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

class MotionFeedbackImpl implements MotionFeedback {

    private final DefaultPropertyManager<Motion> motionPropertyManager;
    private final DefaultPropertyManager<Double> positionPropertyManager;

    /**
     * One constant motion value per feedback object, published once through the motion manager.
     */
    private final Motion motion = new Motion() {
        @Override
        public double getCurrentMotionSpeedMicroMeterPerSecond() {
            return 0d;
        }

        @Override
        public boolean isProcessingMotionCommand() {
            return false;
        }
    };

    MotionFeedbackImpl() {
        motionPropertyManager = new DefaultPropertyManager<>(MotionFeedbackImpl.class.getName() + "-Motion");
        // Each manager gets its value in the constructor, before any getter can hand out its
        // listenable.
        motionPropertyManager.getChangeable().change(motion);
        positionPropertyManager = new DefaultPropertyManager<>(MotionFeedbackImpl.class.getName() + "-Position");
        positionPropertyManager.getChangeable().change(0d);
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
