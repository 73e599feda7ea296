/*
 * Reads the counting direction and encoder scaling factor constants from the controller once, at
 * construction, and pairs them with two fixed values, the scaling mode and the revolution count. A
 * failed read throws ConnectivityException from the constructor, so no instance exists with partly
 * read values.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

/**
 * Contains all twincat global constants related to the K5868 element.
 * These are counting direction and encoder scaling factor values.
 * And the values of the default scaling mode and the supported revolutions.
 */
class AbsoluteEncoderConstants {

    /**
     * Added to the chosen direction constant to build the operating mode.
     */
    private static final int K5868_SCALING_MODE = 0x0004;

    /**
     * Multiplier from counts per revolution to the total measuring range.
     */
    private static final int ABSOLUTE_ENCODER_REVOLUTIONS = 4096;

    private final short countingDirectionClockwise;
    private final short countingDirectionCounterClockwise;
    /**
     * Multiplies both the single range and the preset position before they are written.
     */
    private final short encoderScalingFactor;

    AbsoluteEncoderConstants(ReadService readService)
            throws ConnectivityException {

        // Each constant is read by its symbol name through the read service, one read per field.
        this.countingDirectionClockwise =
                readService.doRead(
                        ReadableInt.class,
                        ".ABS_ENC_DIRECTION_CLOCKWISE").getValue();

        this.countingDirectionCounterClockwise =
                readService.doRead(
                        ReadableInt.class,
                        ".ABS_ENC_DIRECTION_COUNTER_CLOCKWISE").getValue();

        this.encoderScalingFactor =
                readService.doRead(
                        ReadableInt.class,
                        ".ENCODER_SCALING_FAKTOR").getValue();
    }

    int getEncoderRevolutions() {
        return ABSOLUTE_ENCODER_REVOLUTIONS;
    }

    int getK5868ScalingMode() {
        return K5868_SCALING_MODE;
    }

    short getCountingDirectionClockwise() {
        return countingDirectionClockwise;
    }

    short getCountingDirectionCounterClockwise() {
        return countingDirectionCounterClockwise;
    }

    short getEncoderScalingFactor() {
        return encoderScalingFactor;
    }
}
