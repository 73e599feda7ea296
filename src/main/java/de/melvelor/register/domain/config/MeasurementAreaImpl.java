/*
 * Finds the largest camera view across the sensor setup and reports it as the measurement area's
 * length and width. init reads the parameter sets under both sensor configuration keys and keeps
 * only those with variant 1. For each kept set it looks up the camera setup and tracks the largest
 * horizontal and vertical view size. It then applies defaults and scales the results into the
 * fields that the getters return. Before init runs, both getters return 0.0.
 */
package de.melvelor.register.domain.config;

import de.melvelor.register.persistence.camerasetup.CameraSetup;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.List;
import java.util.Map;

class MeasurementAreaImpl implements MeasurementArea {

    private double maxLenghtMm;
    private double maxWidthMm;

    /**
     * Every kept set's cameratype plus one must be a key in cameraTypes. A missing key leaves
     * cameraSetup null, and the next call on it throws NullPointerException.
     */
    void init(final Map<Integer, CameraSetup> cameraTypes, final IParameterDataDelegate parameterDataDelegate) {
        List<IParameterSet> sensorConfigurationOneList = parameterDataDelegate.getAllParameterSets("SensorConfigurationOne");
        List<IParameterSet> sensorConfigurationTwoList = parameterDataDelegate.getAllParameterSets("SensorConfigurationTwo");
        double maxLength = 0.0;
        double maxWidth = 0.0;
        double viewSizeHorizontal = 0.0;
        double viewSizeVertical = 0.0;

        for (IParameterSet ips : sensorConfigurationOneList) {
            final int variantNumber = ips.get("variant");
            if (variantNumber == 1) {
                // The map key is one above the stored cameratype, so a stored 0 looks up key 1.
                CameraSetup cameraSetup = cameraTypes.get(ips.get("cameratype") + 1);
                viewSizeHorizontal = cameraSetup.getViewSizeHorizontal();
                // Horizontal size feeds the length and vertical size feeds the width. The two
                // maxima can come from different cameras or from either list.
                if (viewSizeHorizontal > maxLength) {
                    maxLength  = viewSizeHorizontal;
                }
                viewSizeVertical = cameraSetup.getViewSizeVertical();
                if (viewSizeVertical > maxWidth) {
                    maxWidth = viewSizeVertical;
                }
            }
        }

        for (IParameterSet ips : sensorConfigurationTwoList) {
            final int variantNumber = ips.get("variant");
            if (variantNumber == 1) {
                CameraSetup cameraSetup = cameraTypes.get(ips.get("cameratype") + 1);
                viewSizeHorizontal = cameraSetup.getViewSizeHorizontal();
                if (viewSizeHorizontal > maxLength) {
                    maxLength  = viewSizeHorizontal;
                }
                viewSizeVertical = cameraSetup.getViewSizeVertical();
                if (viewSizeVertical > maxWidth) {
                    maxWidth = viewSizeVertical;
                }
            }
        }

        // A zero maximum comes from there being no variant-1 set, or only zero-sized views. It
        // falls back to 60000 or 45000, which become 60.0 and 45.0 below.
        if (maxLength == 0) {
            maxLength = 60000;
        }

        if (maxWidth == 0) {
            maxWidth = 45000;
        }

        // Example: largest views of 50000 horizontal and 40000 vertical give 50.0 and 40.0.
        this.maxLenghtMm = maxLength / 1000.0;
        this.maxWidthMm = maxWidth / 1000.0;
    }

    @Override
    public double getMaxLengthMm() {
        return this.maxLenghtMm;
    }

    @Override
    public double getMaxWidthMm() {
        return this.maxWidthMm;
    }

}
