/*
 * Keeps the latest position reported by motor feedback and copies it into a Motion record's target
 * position when doUpdate is called, so the record follows the motor while it moves. changed and
 * doUpdate share the instance lock, and doUpdate writes nothing before the first feedback.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Position;
import de.melvelor.register.persistence.generated.Motion;

/**
 * Updates the motor position. While moving, it displays the current motor position.
 */
class MotionUpdaterTargetPositionByPositionFeedback implements Listenable.Listener<Position> {
    private final Motion motion;

    private Double targetPositionMm;

    MotionUpdaterTargetPositionByPositionFeedback(Motion motion) {
        this.motion = motion;
    }

    @Override
    public synchronized void changed(Position position) {
        targetPositionMm = position.getPositionMm();
    }
    
    synchronized void doUpdate() {
        if (targetPositionMm != null) {
            motion.setTargetPositionMm(targetPositionMm);
        }
    }

}
