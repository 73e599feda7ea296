/*
 * Base for painters that turn one channel's trend entries into a Java2D path. The protected
 * createPath asks the shared GraphDistributorAbsolute for the sector's pixel points. The private
 * overload then shifts them by a horizontal view start and a vertical offset and clamps them
 * inside the sector rectangle. parametrize should run first, because createPath hands the stored
 * channel hash to the distributor, and that hash is null until then.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsolute;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.util.List;
import java.util.NavigableMap;

import org.apache.log4j.Logger;

public abstract class GraphPainter<UT> {

    protected static Logger logger = Logger.getLogger(GraphPainter.class);
    /**
     * Set once in the constructor and used for every path this painter builds.
     */
    protected final GraphDistributorAbsolute<UT> graphDistributorAbsolute;
    protected ChannelHash channelHash;
    protected Color color;

    protected GraphPainter(GraphDistributorAbsolute<UT> newGraphDistributorAbsolute) {
        graphDistributorAbsolute = newGraphDistributorAbsolute;
    }

    protected void parametrize(ChannelHash newChannelHash, Color newColor) {
        channelHash = newChannelHash;
        color = newColor;
    }

    /**
     * Clamps each y to one pixel inside the sector's top and bottom edges. For a sector at y=10
     * with height 50, the allowed range is 11..59, so a point at y=5 is drawn at 11 and one at 70
     * at 59. x is only shifted, never clamped.
     */
    private Path2D.Double createPath(double xOffset, double yOffset, List<Point> pointList, Rectangle sectorBounds) {
        Path2D.Double path = new Path2D.Double();
        int minY = sectorBounds.y + 1;
        int maxY = sectorBounds.y + sectorBounds.height - 1;
        // An empty list yields an empty path. Otherwise the first point starts the path, and the
        // loop below also draws a zero-length line to it.
        if (!pointList.isEmpty()) {
            Point point = pointList.get(0);
            double x = xOffset + point.x;
            double y = yOffset + point.y;
            if (y < minY) {
                y = minY;
            } else if (y > maxY) {
                y = maxY;
            }
            path.moveTo(x, y);
        }
        for (Point point : pointList) {
            double x = xOffset + point.x;
            double y = yOffset + point.y;
            if (y < minY) {
                y = minY;
            } else if (y > maxY) {
                y = maxY;
            }
            path.lineTo(x, y);
        }
        return path;
    }

    /**
     * Points are computed for the core channel's height and width. They are then offset by
     * viewStartPx horizontally and yOffsetPx vertically before clamping to sectorBounds.
     */
    protected Path2D.Double createPath(Rectangle coreChannelBounds, CoordinateBounds verticalBounds, double yOffsetPx, int viewStartPx, UT realSectorStart, UT duration, Rectangle sectorBounds, NavigableMap<UT, MachineTrendDataEntry> trendDataMap) {
        List<Point> pointList = graphDistributorAbsolute.createPxSequence(coreChannelBounds.height, coreChannelBounds.width, verticalBounds, channelHash, duration, realSectorStart, trendDataMap);
        return this.createPath(viewStartPx, yOffsetPx, pointList, sectorBounds);
    }

}
