package de.melvelor.register.domain.config;

/**
 * Read-only extent of the measurement setup, both values in millimetres.
 */
public interface MeasurementArea {

    /**
     * @return the maximum width of the measurement setup in mm
     */
    double getMaxWidthMm();

    /**
     * @return the maximum length the setup can process in mm
     */
    double getMaxLengthMm();
}
