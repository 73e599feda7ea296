/*
 * Turns an encoder configuration and the controller constants into values on the proxy's transfer
 * objects, and forwards the write calls to that proxy. The work comes in two pairs:
 * setParameterTransferObjects then writeParameter for mode and ranges, and
 * setPresetTransferObjects then writePresetValue for the preset. Each set call only changes the
 * proxy's objects, so it must come before its write for the new values to be sent. Subclasses add
 * bus-specific values before calling the base set method.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderException;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868MeasuringUnitsPerRevolutionSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868OperatingParametersSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868PresetValueSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868TotalMeasuringRangeSDOTransferObject;

import org.apache.log4j.Logger;

/**
 * Implements the writing of the SDOs of the K5868 EL parameters which can be written via CANopen and EtherCAT.
 */
abstract class AbsEncSDOParametersWriterImpl {

    private static final Logger log = Logger.getLogger(AbsEncSDOParametersWriterImpl.class);

    /**
     * Holds the transfer objects for every write; subclasses pass in the same proxy and keep their
     * own typed reference to it.
     */
    private final AbsEncSDOWriteProxy absoluteEncoderSDOWriteProxy;

    protected AbsEncSDOParametersWriterImpl(AbsEncSDOWriteProxy absoluteEncoderSDOWriteProxyImpl) {
        absoluteEncoderSDOWriteProxy = absoluteEncoderSDOWriteProxyImpl;
    }

    /**
     * Builds the operating mode by adding the fixed scaling mode to the controller's constant for
     * the configured direction. A null direction makes the switch throw NullPointerException
     * before it reaches the default branch.
     */
    private static int determineDirection(
            AbsoluteEncoderConfiguration absEncConfiguration,
            AbsoluteEncoderConstants absoluteEncoderConstants) {
        switch (absEncConfiguration.getCountingDirection()) {
            case CLOCKWISE -> {
                return
                        absoluteEncoderConstants.getCountingDirectionClockwise() +
                                absoluteEncoderConstants.getK5868ScalingMode();
            }
            case COUNTER_CLOCKWISE -> {
                return
                        absoluteEncoderConstants.getCountingDirectionCounterClockwise() +
                                absoluteEncoderConstants.getK5868ScalingMode();
            }
            default -> {
                String errMsg =
                        "Invalid value for reference direction detected: " +
                                absEncConfiguration.getCountingDirection();
                log.fatal(errMsg);
                throw new IllegalArgumentException(errMsg);
            }
        }
    }

    /**
     * Sets the operating mode, the measuring units per revolution and the total measuring range.
     *
     * MeasuringUnits and TotalMeasuring Unit are used to set the EL5868 to multi-turn mode
     */
    void setParameterTransferObjects(
            AbsoluteEncoderConfiguration absEncConfiguration,
            AbsoluteEncoderConstants absoluteEncoderConstants) {

        K5868OperatingParametersSDOTransferObject operatingParametersTransferObject =
                absoluteEncoderSDOWriteProxy.getOperatingParametersTransferObject();
        operatingParametersTransferObject.setMode(
                determineDirection(absEncConfiguration, absoluteEncoderConstants));

        // Counts per revolution. The multiplication comes before the division, so the scaling
        // factor is applied before integer truncation: single range 360, scaling factor 10 and
        // revolution 1 give 3600. A revolution of 0 throws ArithmeticException.
        long singleRange =
                absEncConfiguration.getSingleRange() *
                        absoluteEncoderConstants.getEncoderScalingFactor() /
                        absEncConfiguration.getRevolution();
        K5868MeasuringUnitsPerRevolutionSDOTransferObject measuringUnitsPerRevolutionTransferObject =
                absoluteEncoderSDOWriteProxy.getMeasuringUnitsPerRevolutionTransferObject();
        measuringUnitsPerRevolutionTransferObject.setSingleRange(singleRange);

        K5868TotalMeasuringRangeSDOTransferObject measuringRangeTransferObject =
                absoluteEncoderSDOWriteProxy.getMeasuringRangeTransferObject();
        // Total range is the per-revolution count times the fixed revolution count, so 3600
        // becomes 3600 * 4096 = 14745600.
        measuringRangeTransferObject.setTotalRange(
                singleRange * absoluteEncoderConstants.getEncoderRevolutions());
    }

    /**
     * Writes the known parameter set.
     */
    void writeParameter() throws AbsoluteEncoderException {
        absoluteEncoderSDOWriteProxy.writeParameter();
    }

    /**
     * Sets the preset value from the configured preset position.
     */
    void setPresetTransferObjects(
            AbsoluteEncoderConfiguration absEncConfiguration,
            AbsoluteEncoderConstants absoluteEncoderConstants) {

        K5868PresetValueSDOTransferObject presetValueTransferObject =
                absoluteEncoderSDOWriteProxy.getPresetValueTransferObject();
        // Scales the preset position the same way as the single range but without dividing by
        // revolution, so position 50 and factor 10 give 500.
        presetValueTransferObject.setPresetValue(
                absEncConfiguration.getPresetPosition() *
                        absoluteEncoderConstants.getEncoderScalingFactor());
    }

    /**
     * Writes the known preset value position.
     */
    void writePresetValue() throws AbsoluteEncoderException {
        absoluteEncoderSDOWriteProxy.writePresetValue();
    }
}
