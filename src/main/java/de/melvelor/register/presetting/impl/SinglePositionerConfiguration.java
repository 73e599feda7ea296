/*
 * Immutable settings for one positioner: the positioning type it serves, the motion control that
 * drives its axis, the index of the print unit it belongs to, and its target position in
 * millimetres. All four are fixed at construction and only readable afterwards.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.presetting.PositioningType;

class SinglePositionerConfiguration {
    private final int printUnitIndex;
    private final PositioningType positioningType;
    private final double targetPositionMm;

    private final MotionControl motionControl;

    SinglePositionerConfiguration(PositioningType positioningType, MotionControl motionControl, int printUnitIndex,
            double targetPositionMm) {
        this.positioningType = positioningType;
        this.motionControl = motionControl;
        this.printUnitIndex = printUnitIndex;
        this.targetPositionMm = targetPositionMm;
    }

    int getPrintUnitIndex() {
        return this.printUnitIndex;
    }

    PositioningType getPositioningType() {
        return this.positioningType;
    }

    MotionControl getMotionControl() {
        return this.motionControl;
    }

    double getTargetPositionMm() {
        return this.targetPositionMm;
    }
}
