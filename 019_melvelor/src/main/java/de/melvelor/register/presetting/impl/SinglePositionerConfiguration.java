/*
 * Immutable holder for what a positioner needs: positioning type, motion control, print unit index
 * and target position in millimeters. Values are set once in the constructor and only read back
 * through getters, with no null or range checks.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.presetting.PositioningType;

/**
 * Contains the data necessary to create a {@link SinglePositioner}.
 */
class SinglePositionerConfiguration {
    private final int printUnitIndex;
    private final PositioningType positioningType;
    private final double targetPositionMm;
    private final MotionControl motionControl;

    /**
     * Argument order differs from field order: type, control, index, target.
     */
    SinglePositionerConfiguration(PositioningType positioningType, MotionControl motionControl, int printUnitIndex, double targetPositionMm) {
        this.positioningType = positioningType;
        this.motionControl = motionControl;
        this.printUnitIndex = printUnitIndex;
        this.targetPositionMm = targetPositionMm;
    }

    int getPrintUnitIndex() {
        return printUnitIndex;
    }

    PositioningType getPositioningType() {
        return positioningType;
    }

    MotionControl getMotionControl() {
        return motionControl;
    }

    double getTargetPositionMm() {
        return targetPositionMm;
    }
}
