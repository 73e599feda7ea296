/*
 * Turns time-keyed trend entries into the horizontal pixel spans where a channel event is active
 * within one chart sector. Each entry's key is offset by the sector start and scaled by width over
 * duration in milliseconds to get an x pixel. The delegate decides per entry whether the event is
 * present, and each run of consecutive event entries becomes one DistancePoints span.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.DistancePoints;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

public class HorizontalDistanceDistributorAbsolute {
    private final TargetChannelEventDelegate targetVerticleEventDelegate;

    public HorizontalDistanceDistributorAbsolute(TargetChannelEventDelegate targetVerticleEventDelegate) {
        this.targetVerticleEventDelegate = targetVerticleEventDelegate;
    }

    /**
     * Rounds to the nearest pixel; e.g. 500 px over 10 s gives a factor of 0.05, so an entry 2 s
     * after the sector start lands at x 100.
     */
    private int getX(Duration entryTimePoint, Duration sectorStartTime, double horizontalPixelFactor) {
        Duration timePoint = entryTimePoint.minus(sectorStartTime);
        return (int) Math.round(timePoint.toMillis() * horizontalPixelFactor);
    }

    public List<DistancePoints> createHorizontalDistanceEventSequence(ChannelHash channelHash,
                                                                      int horizontalWidthPx,
                                                                      Duration duration,
                                                                      Duration sectorStartTime,
                                                                      NavigableMap<Duration, MachineTrendDataEntry> trendDataMap) {
        if (trendDataMap.isEmpty()) {
            return List.of();
        }

        // Pixels per millisecond, shared by every getX call in this pass.
        double horizontalPixelFactor = (double) horizontalWidthPx / duration.toMillis();

        List<DistancePoints> sequence = new ArrayList<>();

        // Holds the x where the current span began, or -1 while no span is open.
        int nextBegin = -1;

        for (Map.Entry<Duration, MachineTrendDataEntry> entry : trendDataMap.entrySet()) {
            boolean eventOccured = targetVerticleEventDelegate.isEventOccured(channelHash, entry.getValue());

            // A span opens at the first event entry after a non-event one; later event entries
            // keep it open without moving its start.
            if (eventOccured && nextBegin == -1) {
                nextBegin = getX(entry.getKey(), sectorStartTime, horizontalPixelFactor);
            } else if (!eventOccured && nextBegin != -1) {
                // The span ends at the first non-event entry, so it reaches that sample rather
                // than stopping at the last event entry.
                int nextEnd = getX(entry.getKey(), sectorStartTime, horizontalPixelFactor);
                sequence.add(new DistancePoints(nextBegin, nextEnd));
                nextBegin = -1;
            }
        }

        // A span still open after the loop is closed at the last key, so a lone trailing event
        // entry yields a zero-width span.
        if (nextBegin != -1) {
             int nextEnd = getX(trendDataMap.lastKey(), sectorStartTime, horizontalPixelFactor);
            sequence.add(new DistancePoints(nextBegin, nextEnd));
        }

        return sequence;
    }
}
