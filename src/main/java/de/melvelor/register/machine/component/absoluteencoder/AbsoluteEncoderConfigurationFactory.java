/*
 * Reads one encoder's settings from the parameter set, where every parameter name ends in the
 * given postfix, and turns them into an AbsoluteEncoderConfiguration. The counting direction
 * number and the postfix are mapped to enums. An unknown value of either is logged as fatal and
 * thrown as IllegalArgumentException.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.register.machine.component.absoluteencoder.api.MountPoint;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import org.apache.log4j.Logger;

/**
 * Reads the configuration of the absolute encoder which is defined by the parameter set.
 */
class AbsoluteEncoderConfigurationFactory {

    private static final Logger log = Logger.getLogger(AbsoluteEncoderConfigurationFactory.class);

    static AbsoluteEncoderConfiguration create(
            int printUnitIndex,
            IParameterSet parameterSet,
            String postFixDirection,
            AbsoluteEncoderConfiguration.InterfaceType interfaceType) {

        // The postfix is checked only after all five lookups, so names built from an unknown
        // postfix are still looked up first.
        int portNumber = parameterSet.getParameter(
                "encoder_slave_address" + postFixDirection).getValue();

        int presetPosition = parameterSet.getParameter(
                "presetting_type_ae_preset_position" + postFixDirection).getValue();

        int revolution = parameterSet.getParameter(
                "presetting_type_ae_revolution" + postFixDirection).getValue();

        int singleRange = parameterSet.getParameter(
                "presetting_type_ae_single_range" + postFixDirection).getValue();

        AbsoluteEncoderConfiguration.CountingDirection countingDirection;
        int cDirection = parameterSet.getParameter(
                "presetting_type_ae_counting_direction" + postFixDirection).getValue();
        AbsoluteEncoderConfiguration.InterfaceType interfaceTypeNumber = interfaceType;

        // 0 maps to CLOCKWISE and 1 to COUNTER_CLOCKWISE; any other stored value, such as 2,
        // throws.
        switch (cDirection) {
            case 0 -> {
                countingDirection = AbsoluteEncoderConfiguration.CountingDirection.CLOCKWISE;
            }
            case 1 -> {
                countingDirection = AbsoluteEncoderConfiguration.CountingDirection.COUNTER_CLOCKWISE;
            }
            default -> {
                String errMsg = "Invalid value for reference direction detected: " + cDirection;
                log.fatal(errMsg);
                throw new IllegalArgumentException(errMsg);
            }
        }

        MountPoint.Direction direction;
        // "_l" gives LENGTH and "_s" gives SIDE. The comparison is exact, so "_L" is rejected. The
        // resulting direction and the print unit index form the mount point.
        if (postFixDirection.equals("_l")) {
            direction = MountPoint.Direction.LENGTH;
        } else if (postFixDirection.equals("_s")) {
            direction = MountPoint.Direction.SIDE;
        } else {
            String errMsg = "Invalid postfix for direction detected: " + postFixDirection;
            log.fatal(errMsg);
            throw new IllegalArgumentException(errMsg);
        }

        // The interface type is passed through unchanged from the caller.
        return new AbsoluteEncoderConfiguration(
                portNumber,
                presetPosition,
                revolution,
                singleRange,
                countingDirection,
                new MountPoint(
                        printUnitIndex,
                        direction),
                interfaceTypeNumber);
    }
}
