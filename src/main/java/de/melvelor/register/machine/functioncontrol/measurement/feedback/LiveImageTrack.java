/*
 * One track of a live image, with its range of values and its color channels.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

import de.melvelor.register.business.proxy.impl.util.Range;

public interface LiveImageTrack {

	Range<Integer> getRangeOfValues();

	ColorChannel[] getColorChannels();

}
