/*
 * Exposes traverse motor feedback: current position and reference, forward and backward switch
 * states.
 */
package de.melvelor.register.machine.component.traversebar.impl;

public interface TraverseMotorFeedbackTransferObject {
    int getCurrentPosition();

    boolean getReferenceSwitch();

    boolean getLimitSwitchForward();

    boolean getLimitSwitchBackward();
}
