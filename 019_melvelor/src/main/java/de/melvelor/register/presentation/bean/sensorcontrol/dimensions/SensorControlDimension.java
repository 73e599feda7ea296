/*
 * Supplies the pixel size for a sensor control view: a fixed large size, or a normal size chosen
 * once at class load from the print-unit count and the frame width.
 */
package de.melvelor.register.presentation.bean.sensorcontrol.dimensions;

import de.melvelor.framework.core.utils.GUIUtils;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Dimension;

public class SensorControlDimension {

	private static Dimension largeDimension = new Dimension(369, 343);

	private static Dimension dimension = new Dimension();

	static {
		// The normal size is 345x233 only with at most nine print units and a frame at least 1280
		// wide; with ten units, for example, it is 203x163.
		if (DGCConstants.INSTALLED_NUMBER_PRINTUNITS <= 9 && GUIUtils.getApplicationFrameWidth() >= 1280) {
			dimension.width = 345;
			dimension.height = 233;
		} else {
			dimension.width = 203;
			dimension.height = 163;
		}
	}

	/**
	 * A null visualizerSize fails on equals. The shared static instance is returned itself, so a
	 * change a caller makes to it persists for later calls.
	 */
	public static Dimension getDimension(VisualizerSize visualizerSize) {
		Dimension returnDimension = dimension;
		if (visualizerSize.equals(VisualizerSize.LARGE)) {
			returnDimension = largeDimension;
		}
		return returnDimension;
	}
}
