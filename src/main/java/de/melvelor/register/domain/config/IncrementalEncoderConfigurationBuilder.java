/*
 * Turns one incremental encoder parameter set into an immutable
 * IncrementalEncoderConfigurationImpl. Raw integers are read by key. The source, clock and trigger
 * codes are mapped to typed objects or enum constants, and the flags become true only for the
 * value 1. The EtherCAT box ID is built by BoxIdBuilder from the set and the given AmsNetId. An
 * unknown source, clock or trigger code is logged as fatal and raises IllegalArgumentException.
 */
package de.melvelor.register.domain.config;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import org.apache.log4j.Logger;

class IncrementalEncoderConfigurationBuilder {
    private static final Logger log = Logger.getLogger(IncrementalEncoderConfigurationBuilder.class);

    /**
     * The mapping calls run while the constructor arguments are evaluated, so a bad code aborts
     * the build before any object is created.
     */
    static IncrementalEncoderConfiguration build(
            int encoderID,
            IParameterSet incrementalEncoderParameterSet,
            AmsNetId amsNetId) {
        // This is read even for a central source, but only the Single source uses it.
        int measuredUnitId = incrementalEncoderParameterSet.get("single-digitizer-measured-unit");
        int sourceInt = incrementalEncoderParameterSet.get("source");
        int clockInt = incrementalEncoderParameterSet.get("clock");
        // This is read whatever the clock code is, but only PathReferredImpl uses it.
        int pathPerRevolutionMicrometer = incrementalEncoderParameterSet.get("path_per_revolution_micrometer");
        int resolutionDigits =
                incrementalEncoderParameterSet.get("resolution");
        int triggerInt = incrementalEncoderParameterSet.get("trigger");
        // Each flag is true only for exactly 1; 0, 2 or any other value gives false.
        boolean isProxiEdgeLevel =
                incrementalEncoderParameterSet.get("proxi_edge").intValue() == 1;
        boolean isCountingDirectionCounterClockwise =
                incrementalEncoderParameterSet.get("direction").intValue() == 1;
        boolean isReversePrintingSignalInvertsCountingDirection =
                incrementalEncoderParameterSet.get("enable_ext_dir").intValue() == 1;
        boolean isFiltered =
                incrementalEncoderParameterSet.get("enable_filter").intValue() == 1;
        return new IncrementalEncoderConfigurationImpl(
                encoderID,
                BoxIdBuilder.build(incrementalEncoderParameterSet, "ethercat-slave-address", "", amsNetId),
                intToSource(sourceInt, measuredUnitId, isReversePrintingSignalInvertsCountingDirection),
                intToClock(clockInt, pathPerRevolutionMicrometer),
                resolutionDigits,
                intToTrigger(triggerInt),
                isProxiEdgeLevel,
                isCountingDirectionCounterClockwise,
                isFiltered);
    }

    private static IncrementalEncoderConfiguration.Source intToSource(
            int sourceInt,
            int measuredUnitId,
            boolean isReversePrintingSignalInvertsCountingDirection) {
        // Source code 0 is Central, 1 is Single, and anything else is rejected.
        if (sourceInt == 0) {
            return new IncrementalEncoderConfiguration.Central() {
            };
        }
        if (sourceInt == 1) {
            // The anonymous Single captures the values read above. Its unit index is the stored
            // value minus one, so a stored 3 gives index 2 and a stored 0 gives -1.
            return new IncrementalEncoderConfiguration.Single() {
                @Override
                public int getMeasuredUnitIndex() {
                    return measuredUnitId - 1;
                }

                @Override
                public boolean isCountingDirectionInvertedByReversePrintingSignal() {
                    return isReversePrintingSignalInvertsCountingDirection;
                }
            };
        } else {
            String errMsg = "Cannot map to Source: " + sourceInt;
            log.fatal(errMsg);
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * Clock code 0 returns what FormatReferredImpl.getInstance() gives, which carries no data.
     * Code 1 builds a PathReferredImpl holding the path per revolution in micrometres.
     */
    private static IncrementalEncoderConfiguration.Clock intToClock(
            int clockInt,
            int pathPerRevolutionMicrometer) {
        switch (clockInt) {
            case 0:
                return FormatReferredImpl.getInstance();
            case 1:
                return new PathReferredImpl(pathPerRevolutionMicrometer);
            default:
                String errMsg = "Cannot map to Clock: " + clockInt;
                log.fatal(errMsg);
                throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * Trigger codes 0 to 6 map one-to-one onto the constants in the order listed, so 4 gives
     * PROXI_ZERO_AT_PROXI and 7 throws.
     */
    private static Trigger intToTrigger(int triggerInt) {
        switch (triggerInt) {
            case 0:
                return Trigger.ZERO_AT_CURRENT_POSITION;
            case 1:
                return Trigger.ENCZERO_ZERO_AT_CURRENT_POSITION;
            case 2:
                return Trigger.ENCZERO_ZERO_AT_ENCZERO;
            case 3:
                return Trigger.PROXI_ZERO_AT_CURRENT_POSITION;
            case 4:
                return Trigger.PROXI_ZERO_AT_PROXI;
            case 5:
                return Trigger.ENCZERO_PROXI_ZERO_AT_CURRENT_POSITION;
            case 6:
                return Trigger.ENCZERO_PROXI_ZERO_AT_PROXI;
            default:
                String errMsg = "Cannot map to Trigger: " + triggerInt;
                log.fatal(errMsg);
                throw new IllegalArgumentException(errMsg);
        }
    }
}
