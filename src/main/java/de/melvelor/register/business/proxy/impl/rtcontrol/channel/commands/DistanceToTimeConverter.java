package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import org.apache.log4j.Logger;

/**
 * Converter for distance to time conversion.
 */
class DistanceToTimeConverter {
    private static final Logger logger = Logger.getLogger(DistanceToTimeConverter.class);

    private final int channelIndex;

    public DistanceToTimeConverter(final int channelIndex) {
        this.channelIndex = channelIndex;
    }

    /**
     * Converts a specific distance to a duration in [sec]. The speed is taken as micrometer per
     * second, so the distance is multiplied by 1000 to convert mm to micrometer.
     *
     * @param distanceExecutorParameter parameter providing the speed.
     * @param distanceMM distance in mm.
     * @return time [sec].
     */
    double convert(
            final DistanceExecutorParameter distanceExecutorParameter, final double distanceMM) {
        // Example: 10 mm at a speed of 5000 gives 10 / 5000 * 1000 = 2 s. A negative distance
        // gives a negative time, which selects the negative command.
        final double timeSec =
                distanceMM / distanceExecutorParameter.getSpeedMMPerSec() * 1000;
        if (logger.isDebugEnabled()) {
            logger.debug(
                    this
                            + "  distance(mm):"
                            + distanceMM
                            + ", speed(micrometer/sec):"
                            + distanceExecutorParameter.getSpeedMMPerSec()
                            + ", result(sec):"
                            + timeSec);
        }
        return timeSec;
    }

    @Override
    public String toString() {
        return DistanceToTimeConverter.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
