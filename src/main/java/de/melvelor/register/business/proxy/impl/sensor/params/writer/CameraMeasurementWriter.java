/*
 * Fills a camera measurement transfer object from camera settings, plus clipping sizes taken from
 * the mark field's general data. The clipping sizes are worked out first, so an unknown general
 * type throws before any field is written. Every other value is copied from the camera setup as
 * returned.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.proxy.impl.sensor.api.CameraMeasurement;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.CameraMeasurementTransferObject;

import org.apache.log4j.Logger;

public class CameraMeasurementWriter {

	private static final Logger logger = Logger.getLogger(CameraMeasurementWriter.class);

	public static void writeCameraMeasurementTransferObject(
			CameraMeasurement cameraSetup,
			IGeneral general,
			CameraMeasurementTransferObject cameraMeasurementTransferObject
			) {
		long clippingSizeX;
		long clippingSizeY;
		// For a one-dimensional general, both clipping sizes are sent as 0.
		if (general instanceof IGeneralOneDimensional) {
			clippingSizeX = 0L;
			clippingSizeY = 0L;
		} else if (general instanceof IGeneralTwoDimensional) {
			IGeneralTwoDimensional generatl2D = (IGeneralTwoDimensional)general;
			// Converts millimetres to micrometres, and the cast to long truncates: 12.3456 mm
			// gives 12345.
			clippingSizeX = (long)(generatl2D.getClippingSizeXMm().getValue() * 1000L);
			clippingSizeY = (long)(generatl2D.getClippingSizeYMm().getValue() * 1000L);
		} else {
			// A null general matches neither branch and throws NullPointerException here at
			// getClass, not the IllegalStateException.
			String message = "IGeneral " + general.getClass().getName() + " unknown.";
			logger.error(message);
			throw new IllegalStateException(message);
		}

		// Filter, zoom, sync, cluster, pattern offset and flag values pass through without unit
		// conversion.
		cameraMeasurementTransferObject.setFilterRadiusInside(cameraSetup.getFilterRadiusInside());
		cameraMeasurementTransferObject.setFilterRadiusOutside(cameraSetup.getFilterRadiusOutside());
		cameraMeasurementTransferObject.setFilterThreshold(cameraSetup.getFilterThreshold());
		cameraMeasurementTransferObject.setZoomTolerance(cameraSetup.getZoomTolerance());
		cameraMeasurementTransferObject.setSyncTolerance(cameraSetup.getSyncToleranceMicrometer());
		cameraMeasurementTransferObject.setClusterSize(cameraSetup.getClusterSize());
		cameraMeasurementTransferObject.setClippingSizeX(clippingSizeX);
		cameraMeasurementTransferObject.setClippingSizeY(clippingSizeY);
		cameraMeasurementTransferObject.setPatternOffsetX(cameraSetup.getPatternOffsetXMicrometer());
		cameraMeasurementTransferObject.setPatternOffsetY(cameraSetup.getPatternOffsetYMicrometer());
		cameraMeasurementTransferObject.setFlags(cameraSetup.getFlags());
	}

}
