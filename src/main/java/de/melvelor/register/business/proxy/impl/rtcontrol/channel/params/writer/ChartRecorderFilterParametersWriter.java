/*
 * Copies the given 16-bit filter parameter into the chart recorder filter block unchanged, with no
 * range check or conversion.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChartRecorderFilterTransferObject;

public class ChartRecorderFilterParametersWriter {
	public static void writeTransferObject(short filterParameter, ChartRecorderFilterTransferObject tf) {
		tf.setFilterValue(filterParameter);
	}
}
