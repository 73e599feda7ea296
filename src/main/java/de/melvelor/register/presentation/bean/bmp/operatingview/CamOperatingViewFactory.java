/*
 * Wires a camera operating view to its controller for one print unit. First the sensor control
 * dimension is derived from the visualizer size, and from it the west, east and bmp dimensions of
 * the view. Then the controller is built on the view and told its print unit, and both are packed
 * into an operating struct.
 */
package de.melvelor.register.presentation.bean.bmp.operatingview;

import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStruct;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStructFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.dimensions.OuterControlDimension;
import de.melvelor.register.presentation.bean.sensorcontrol.dimensions.SensorControlDimension;

import java.awt.Dimension;

/**
 * Builds an operating struct that pairs a camera operating view with its controller.
 */
public class CamOperatingViewFactory {

	public static OperatingStruct createCamOperatingStruct(final int printUnitIndex,
			final VisualizerSize visualizerSize) {
		// Computed once because all three outer dimensions are derived from it.
		final Dimension sensorControlDimension = SensorControlDimension.getDimension(visualizerSize);
		final CamOperatingView camOperatingView = new CamOperatingView(
				OuterControlDimension.getWestDimension(visualizerSize, sensorControlDimension),
				OuterControlDimension.getEastDimension(visualizerSize, sensorControlDimension),
				OuterControlDimension.getBmpDimension(visualizerSize, sensorControlDimension));

		final JobProductionCamController jobProductionCamController = new JobProductionCamController(camOperatingView);
		jobProductionCamController.setPrintUnitIndex(printUnitIndex);

		return OperatingStructFactory.createOperatingStruct(camOperatingView, jobProductionCamController);
	}

}
