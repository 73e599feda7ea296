/*
 * One colour channel of a live image track, sampled as a short value at a position in millimetres.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface ColorChannel {

  short getValue(double posInMm);

}
