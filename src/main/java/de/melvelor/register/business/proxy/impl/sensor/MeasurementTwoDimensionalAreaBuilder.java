/*
 * Builds the two-dimensional measurement area once from the largest horizontal and vertical camera
 * view sizes over all sensor configurations, and caches it in a static field so every later call
 * returns the same object.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;

import java.util.Collection;

final class MeasurementTwoDimensionalAreaBuilder {

    /**
     * Filled on the first call only; later calls return it and ignore their argument.
     */
    private static MeasurementTwoDimensionalArea twoDimensionalArea;

    static MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea(Collection<SensorConfiguration> sensorConfigurations) {
        if (twoDimensionalArea == null) {
            long maxLength = 0;
            long maxWidth = 0;
            for (SensorConfiguration sensorConfiguration : sensorConfigurations) {
                long viewSizeHorizontal = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup()
                        .getViewSizeHorizontal();
                long viewSizeVertical = sensorConfiguration.getSensorConfigurationVariant().getCameraSetup()
                        .getViewSizeVertical();
                // Horizontal size becomes the length and vertical size the width; values not above
                // zero never replace the start of zero.
                if (viewSizeHorizontal > maxLength) {
                    maxLength = viewSizeHorizontal;
                }
                if (viewSizeVertical > maxWidth) {
                    maxWidth = viewSizeVertical;
                }
            }
            // Still zero when the collection is empty or no size is positive, so fixed defaults
            // apply.
            if (maxLength == 0) {
                maxLength = 60000;
            }
            if (maxWidth == 0) {
                maxWidth = 45000;
            }
            // Long division runs before widening to double, so fractions are dropped: 60500 gives
            // 60.0.
            final double maxLengthMm = maxLength / 1000;
            final double maxWidthMm = maxWidth / 1000;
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
