/*
 * One image track: the value range its channels span and its colour channels, each sampled by
 * position.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

import de.melvelor.register.business.proxy.impl.util.Range;

public interface LiveImageTrack {

  Range<Integer> getRangeOfValues();

  ColorChannel[] getColorChannels();

}
