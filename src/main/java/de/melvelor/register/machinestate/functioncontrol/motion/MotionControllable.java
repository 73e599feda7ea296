/*
 * Gives access to side and length motion controls, each selected by index.
 */
package de.melvelor.register.machinestate.functioncontrol.motion;

public interface MotionControllable {

  MotionControl getSideMotionControl(int motionIndex);

  MotionControl getLengthMotionControl(int motionIndex);

}
