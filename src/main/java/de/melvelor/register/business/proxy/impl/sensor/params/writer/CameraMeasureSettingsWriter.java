/*
 * Fills the camera measurement SDO object from the camera measurement setup and the partial mark
 * field's general settings. The clipping size is the only value derived from the general settings.
 * One-dimensional settings get zero clipping, two-dimensional ones get their clipping sizes in
 * micrometres, and any other type is logged and rejected. Every other field is copied from the
 * setup unchanged.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.CameraMeasurement;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamMeasureSettingsSDOTransferObject;

import org.apache.log4j.Logger;

/**
 * Delegates parametrize calls to TFSDO objects for all settings connected to
 * parameters of the partial mark field.
 *
 */
class CameraMeasureSettingsWriter {

	private static final Logger logger = Logger.getLogger(CameraMeasureSettingsWriter.class);

	public static void writeTransferObject(final CameraMeasurement cameraSetup, final IGeneral general,
			final CamMeasureSettingsSDOTransferObject cameraMeasurementSDOTransferObject) {
		if (SensorFake.FAKE)
			return;

		// Declared final without an initializer, so each branch must assign both values or throw.
		final long clippingSizeX;
		final long clippingSizeY;
		if (general instanceof IGeneralOneDimensional) {
			clippingSizeX = 0;
			clippingSizeY = 0;
		} else if (general instanceof IGeneralTwoDimensional) {
			final IGeneralTwoDimensional generatl2D = (IGeneralTwoDimensional) general;
			// Multiplies millimetres by 1000 and truncates: a clipping size of 12.3456 mm becomes
			// 12345.
			clippingSizeX = (long) (generatl2D.getClippingSizeXMm().getValue() * 1000);
			clippingSizeY = (long) (generatl2D.getClippingSizeYMm().getValue() * 1000);
		} else {
			final String message = "IGeneral " + general.getClass().getName() + " unknown.";

			logger.error(message);
			// Thrown before any setter runs, so the transfer object keeps its previous contents.
			throw new IllegalStateException(message);
		}

		// The remaining values are copied as the setup returns them; no scaling is applied here.
		cameraMeasurementSDOTransferObject.setFilterRadiusInside(cameraSetup.getFilterRadiusInside());
		cameraMeasurementSDOTransferObject.setFilterRadiusOutside(cameraSetup.getFilterRadiusOutside());
		cameraMeasurementSDOTransferObject.setFilterThreshold(cameraSetup.getFilterThreshold());
		cameraMeasurementSDOTransferObject.setZoomTol(cameraSetup.getZoomTolerance());
		cameraMeasurementSDOTransferObject.setSyncTol(cameraSetup.getSyncToleranceMicrometer());
		cameraMeasurementSDOTransferObject.setClusterSize(cameraSetup.getClusterSize());
		cameraMeasurementSDOTransferObject.setClippingSizeX(clippingSizeX);
		cameraMeasurementSDOTransferObject.setClippingSizeY(clippingSizeY);
		cameraMeasurementSDOTransferObject.setPatternOffsetX(cameraSetup.getPatternOffsetXMicrometer());
		cameraMeasurementSDOTransferObject.setPatternOffsetY(cameraSetup.getPatternOffsetYMicrometer());
		cameraMeasurementSDOTransferObject.setFlags(cameraSetup.getFlags());
	}
}
