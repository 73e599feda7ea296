/*
 * Marker type for live images; consumers tell the RGB and BMP forms apart by subtype or by the
 * separate variant property.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface LiveImage {

}
