/*
 * Empty marker type shared by the RGB and BMP live image forms.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface LiveImage {

}
