/*
 * Builds a BMP operating view whose west, east and image sizes are derived from the visualizer
 * size. It pairs the view with a controller bound to the given print unit index and wraps both in
 * an OperatingStruct.
 */
package de.melvelor.register.presentation.bean.bmp.operatingview;

import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStruct;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStructFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.dimensions.OuterControlDimension;
import de.melvelor.register.presentation.bean.sensorcontrol.dimensions.SensorControlDimension;

import java.awt.Dimension;

public class BmpOperatingViewFactory {

	public static OperatingStruct createBmpOperatingStruct( final int printUnitIndex,
			final VisualizerSize visualizerSize) {
		// Each outer dimension below is computed from this sensor-control size together with the
		// visualizer size.
		final Dimension sensorControlDimension = SensorControlDimension.getDimension( visualizerSize);
		final BmpOperatingView bmpOperatingView = new BmpOperatingView(
				OuterControlDimension.getWestDimension( visualizerSize, sensorControlDimension),
				OuterControlDimension.getEastDimension( visualizerSize, sensorControlDimension),
				OuterControlDimension.getBmpDimension( visualizerSize, sensorControlDimension));

		JobProductionBmpController jobProductionBmpController = new JobProductionBmpController( bmpOperatingView);
		// The controller is not yet connected at this point, so setting the index only selects the
		// print unit and triggers no disconnect or reconnect.
		jobProductionBmpController.setPrintUnitIndex( printUnitIndex);

		return OperatingStructFactory.createOperatingStruct( bmpOperatingView, jobProductionBmpController);
	}

}
