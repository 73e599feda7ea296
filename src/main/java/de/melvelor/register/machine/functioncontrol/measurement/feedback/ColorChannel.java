/*
 * One color channel, giving a short sample value at an X position in millimetres.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface ColorChannel {

	short getValue(double positionXmm);

}
