/*
 * Holds a channel's format length and allowed directions and rewrites distances with them.
 * optimizeDistanceMM replaces a distance longer than half the format with the shorter way round in
 * the other direction. evaluateDistanceMM turns a distance pointing in a disallowed direction into
 * the equivalent way round in an allowed one. Both read the fields set by parametrize, so it must
 * be called first.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.register.machine.processor.api.register.commands.DistanceDirection;

import org.apache.log4j.Logger;

/**
 * Contains calculation and optimization logic of distances.
 */
class DistanceDelegate {
    private static final Logger logger = Logger.getLogger(DistanceDelegate.class);

    private final int channelIndex;

    private DistanceDirection distanceDirection;

    private double formatMM;

    public DistanceDelegate(final int channelIndex) {
        this.channelIndex = channelIndex;
    }

    void parametrize(final double newFormatMM, final DistanceDirection newDistanceDirection) {
        this.distanceDirection = newDistanceDirection;
        this.formatMM = newFormatMM;
    }

    /**
     * Example with formatMM 100: 70 has a magnitude above 50 and becomes (100 - 70) * -1 = -30,
     * -70 becomes 30, and any magnitude of 50 or less is returned unchanged.
     */
    double optimizeDistanceMM(final double distanceMM) {
        final double sourceDistanceMM = Math.abs(distanceMM);
        // The factor gives the shortened result the sign opposite to the input, so the shorter
        // path runs the other way.
        final int factor = distanceMM > 0 ? -1 : 1;

        final double targetDistanceMM;
        if (sourceDistanceMM > (formatMM / 2)) {
            targetDistanceMM = (formatMM - sourceDistanceMM) * factor;
        } else {
            targetDistanceMM = distanceMM;
        }

        logger.debug(
                this
                        + " optimize sourceDistanceMM:"
                        + distanceMM
                        + ", formatMM:"
                        + formatMM
                        + ", targetDistanceMM:"
                        + targetDistanceMM);
        return targetDistanceMM;
    }

    /**
     * Converts the specified distance to the distance to move depending on the available distance
     * directions.
     *
     * @param distanceMM distance in mm.
     * @return distance to move.
     */
    double evaluateDistanceMM(final double distanceMM) {
        double targetDistanceMM;
        // Zero is returned without consulting distanceDirection.
        if (distanceMM == 0) {
            targetDistanceMM = 0;
        } else if (distanceMM > 0 && distanceDirection.isPositiv()) {
            targetDistanceMM = distanceMM;
        } else if (distanceMM < 0 && distanceDirection.isNegative()) {
            targetDistanceMM = distanceMM;
        } else {
            // Reached when the distance points in a direction that is not allowed; the move covers
            // the rest of the format the other way. Example with formatMM 100: +30 becomes -70 and
            // -30 becomes 70.
            targetDistanceMM = formatMM - Math.abs(distanceMM);
            targetDistanceMM = (distanceMM > 0) ? (targetDistanceMM * -1) : targetDistanceMM;
        }
        logger.debug(
                this
                        + " evaluate sourceDistanceMM:"
                        + distanceMM
                        + ", directions:"
                        + distanceDirection
                        + ", formatMM:"
                        + formatMM
                        + ", targetDistanceMM:"
                        + targetDistanceMM);
        return targetDistanceMM;
    }

    @Override
    public String toString() {
        return DistanceDelegate.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
