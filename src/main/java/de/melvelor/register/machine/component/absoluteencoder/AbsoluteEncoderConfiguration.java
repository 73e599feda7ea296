/*
 * Immutable holder for one encoder's settings as read from the parameter set. The parameters
 * writer takes the counting direction, single range, revolution and preset position from it.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.register.machine.component.absoluteencoder.api.MountPoint;

/**
 * Contains the configuration of an absolute encoder which is configured by the parameter set.
 */
class AbsoluteEncoderConfiguration {

    private final int portNumber;
    private final int presetPosition;
    /**
     * Divisor for the single range when computing counts per revolution, so it must not be 0.
     */
    private final int revolution;
    /**
     * Multiplied by the encoder scaling factor and divided by revolution to give the counts per
     * revolution.
     */
    private final int singleRange;
    private final CountingDirection countingDirection;
    private final MountPoint mountPoint;
    private final InterfaceType interfaceType;

    /**
     * Selects which controller direction constant goes into the operating mode.
     */
    enum CountingDirection {
        CLOCKWISE,
        COUNTER_CLOCKWISE
    }

    /**
     * Set by the caller of the factory, not read from the parameter set.
     */
    enum InterfaceType {
        ETHERCAT,
        CANOPEN
    }

    AbsoluteEncoderConfiguration(
            int portNumber,
            int presetPosition,
            int revolution,
            int singleRange,
            CountingDirection countingDirection,
            MountPoint mountPoint,
            InterfaceType interfaceType) {
        this.portNumber = portNumber;
        this.presetPosition = presetPosition;
        this.revolution = revolution;
        this.singleRange = singleRange;
        this.countingDirection = countingDirection;
        this.mountPoint = mountPoint;
        this.interfaceType = interfaceType;
    }

    MountPoint getMountPoint() {
        return mountPoint;
    }

    int getPortNumber() {
        return portNumber;
    }

    int getPresetPosition() {
        return presetPosition;
    }

    int getRevolution() {
        return revolution;
    }

    int getSingleRange() {
        return singleRange;
    }

    CountingDirection getCountingDirection() {
        return countingDirection;
    }

    InterfaceType getInterfaceType() {
        return interfaceType;
    }
}
