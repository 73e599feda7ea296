package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Motion;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.MotionFeedback;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Position;

/**
 * The feedback never follows the commands that are sent. It reports the same fixed motion and
 * position objects for its whole lifetime.
 */
class MotionFeedbackImpl implements MotionFeedback {

    private final DefaultPropertyManager<Motion> motionPropertyManager;
    private final DefaultPropertyManager<Position> positionPropertyManager;

    // Fixed feedback: standing still at position zero
    private final Motion motion = new Motion() {

        @Override
        public double getCurrentMotionSpeedMicroMeterPerSecond() {
            return 0.0D;
        }

        @Override
        public boolean isProcessingMotionCommand() {
            return false;
        }
    };

    private final Position position = new Position() {

        @Override
        public double getPositionMm() {
            return 0.0D;
        }
    };

    /**
     * Each manager gets its own name suffix. Both values are set once here and never changed, so
     * speed reads 0 and position reads 0 mm.
     */
    MotionFeedbackImpl() {
        motionPropertyManager = new DefaultPropertyManager<>(MotionFeedbackImpl.class.getName() + "-Motion");
        motionPropertyManager.getChangeable().change(motion);
        positionPropertyManager = new DefaultPropertyManager<>(MotionFeedbackImpl.class.getName() + "-Position");
        positionPropertyManager.getChangeable().change(position);
    }

    @Override
    public Listenable<Motion> getMotionListenable() {
        return (motionPropertyManager.getListenable());
    }

    @Override
    public Listenable<Position> getPositionListenable() {
        return (positionPropertyManager.getListenable());
    }

}
