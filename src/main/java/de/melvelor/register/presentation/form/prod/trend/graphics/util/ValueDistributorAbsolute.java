/*
 * Turns time-keyed trend entries into a polyline of screen points for one channel in one chart
 * sector. The x pixel comes from the entry's time offset from the sector start, scaled by width
 * over duration in milliseconds. The y pixel comes from the delegate's value, scaled into the
 * vertical bounds with y growing downward. Points follow the map's ascending key order, one per
 * entry.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;

import java.awt.Point;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import org.apache.log4j.Logger;

public class ValueDistributorAbsolute {
    private static Logger logger = Logger.getLogger(ValueDistributorAbsolute.class);

    private final TargetValueDelegate targetValueDelegate;

    public ValueDistributorAbsolute(TargetValueDelegate targetValueDelegate) {
        this.targetValueDelegate = targetValueDelegate;
    }

    public List<Point> createPxSequence(int verticalHeightPx,
                                        int horizontalWidthPx,
                                        CoordinateBounds verticalBounds,
                                        ChannelHash channelHash,
                                        Duration duration,
                                        Duration sectorStartTime,
                                        NavigableMap<Duration, MachineTrendDataEntry> trendDataMap) {
        if (trendDataMap.isEmpty()) {
            return List.of();
        }

        double horizontalPixelFactor = (double) horizontalWidthPx / duration.toMillis();
        // Pixels per value unit across the bound range, so the full range spans the full height.
        double verticalPixelFactor = (double) verticalHeightPx / (verticalBounds.getUpperBound() - verticalBounds.getLowerBound());

        // The check skips building the message string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("");
            logger.debug(channelHash + ", " + "sectorStartTime:" + sectorStartTime + ", duration:" + duration + ", horizontalWidthPx:" + horizontalWidthPx + ", verticalHeightPx:" + verticalHeightPx + ", verticalBounds:" + verticalBounds);
        }

        List<Point> sequence = new ArrayList<>();

        for (Map.Entry<Duration, MachineTrendDataEntry> entry : trendDataMap.entrySet()) {
            Duration timePoint = entry.getKey().minus(sectorStartTime);

            // Rounds to the nearest pixel, as in the horizontal span calculation.
            int pixelX = (int) Math.round(timePoint.toMillis() * horizontalPixelFactor);
            long value = targetValueDelegate.getValue(channelHash, entry.getValue());
            // Flips the axis so the lower bound sits at y = height and the upper bound at 0; e.g.
            // height 200 with bounds 0..1000 gives a factor of 0.2, and a value of 250 maps to 200
            // - 50 = 150. Values outside the bounds fall outside 0..height.
            int pixelY = (int) Math.round(verticalHeightPx - (value - verticalBounds.getLowerBound()) * verticalPixelFactor);

            sequence.add(new Point(pixelX, pixelY));
        }

        return sequence;
    }
}
