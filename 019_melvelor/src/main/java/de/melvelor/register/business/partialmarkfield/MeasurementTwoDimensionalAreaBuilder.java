/*
 * Computes, once, the largest horizontal and vertical camera view sizes across all sensor
 * configurations and caches the result in a static field. The largest horizontal size becomes the
 * maximum length and the largest vertical size the maximum width, each divided by 1000 for
 * millimetres. Later calls return the cached area and ignore the admin passed in. With no sensors,
 * or only zero sizes, the defaults apply.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin;

/**
 * The builder reads the sensor configurations and build the maximum
 * measurable area off all configurations.
 * 
 * <p />
 * Implementation is done is singleton pattern.
 */
public final class MeasurementTwoDimensionalAreaBuilder {
	
	private static MeasurementTwoDimensionalArea twoDimensionalArea;

	public static MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea(SensorConfigurationAdmin sensorConfigurationAdmin) {
		if (twoDimensionalArea == null) {
			long maxLength = 0L;
			long maxWidth = 0L;
			for (SensorConfiguration sensorConfiguration : sensorConfigurationAdmin.getSensorConfigurationCollection()) {
				long viewSizeHorizontal = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup().getViewSizeHorizontal();
				long viewSizeVertical = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup().getViewSizeVertical();
				if (viewSizeHorizontal > maxLength) {
					maxLength = viewSizeHorizontal;
				}
				if (viewSizeVertical > maxWidth) {
					maxWidth = viewSizeVertical;
				}
			}
			// Set reasonable defaults, if no sensor exists
			if (maxLength == 0L) {
				// The default 60000 becomes 60 mm after the division below.
				maxLength = 60000L;
			}
			if (maxWidth == 0L) {
				// The default 45000 becomes 45 mm.
				maxWidth = 45000L;
			}	
			// Floating-point division keeps fractions: 45500 becomes 45.5 mm.
			final double maxLengthMm = maxLength / 1000.0;
			final double maxWidthMm = maxWidth / 1000.0;
			twoDimensionalArea = new MeasurementTwoDimensionalArea() {
				@Override
				public double getMaxWidthMm() {
					return maxWidthMm;
				}
				@Override
				public double getMaxLengthMm() {
					return maxLengthMm;
				}
			};
		}
		return twoDimensionalArea;
	}
}
