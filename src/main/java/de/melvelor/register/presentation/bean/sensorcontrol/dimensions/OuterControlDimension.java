/*
 * Splits the area below the header into a west strip, an east strip and the bmp area between them.
 * The strip widths are fixed per visualizer size. Every height is the control height minus the
 * header height from HeaderDimension.
 */
package de.melvelor.register.presentation.bean.sensorcontrol.dimensions;

import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Dimension;

public class OuterControlDimension {

    /**
     * West widths are 11, 21 and 14 px for SMALL, MIDDLE and LARGE; any other value throws.
     */
    static int getWestWidth(VisualizerSize visualizerSize) 
    {
        int sideWidth;

        if (visualizerSize.equals(VisualizerSize.SMALL)) {
            sideWidth = 11;
        }
        else if (visualizerSize.equals(VisualizerSize.MIDDLE)) {
            sideWidth = 21;
        }
        else if (visualizerSize.equals(VisualizerSize.LARGE)) {
            sideWidth = 14;
        }
        else {
            throw new IllegalArgumentException("Bad VisualizerSize value.");
        }

        return sideWidth;
    }

    /**
     * East widths are 12, 22 and 15 px, each one more than the west width for the same size.
     */
    static int getEastWidth(VisualizerSize visualizerSize) 
    {
        int sideWidth;

        if (visualizerSize.equals(VisualizerSize.SMALL)) {
            sideWidth = 12;
        }
        else if (visualizerSize.equals(VisualizerSize.MIDDLE)) {
            sideWidth = 22;
        }
        else if (visualizerSize.equals(VisualizerSize.LARGE)) {
            sideWidth = 15;
        }
        else {
            throw new IllegalArgumentException("Bad VisualizerSize value.");
        }

        return sideWidth;
    }

    public static Dimension getWestDimension(VisualizerSize visualizerSize, Dimension sensorControlDimension) 
    {
        int headerHeight = HeaderDimension.getHeaderHeight(visualizerSize);
        int westWidth = getWestWidth(visualizerSize);
        // For example, LARGE at 369x343 has a 51 px header, so the west strip is 14x292.
        Dimension bmpDimension = new Dimension(westWidth, sensorControlDimension.height - headerHeight);

        return bmpDimension;
    }

    public static Dimension getEastDimension(VisualizerSize visualizerSize, Dimension sensorControlDimension) 
    {
        int headerHeight = HeaderDimension.getHeaderHeight(visualizerSize);
        int eastWidth = getEastWidth(visualizerSize);
        Dimension bmpDimension = new Dimension(eastWidth, sensorControlDimension.height - headerHeight);

        return bmpDimension;
    }

    public static Dimension getBmpDimension(VisualizerSize visualizerSize, Dimension sensorControlDimension) 
    {
        int headerHeight = HeaderDimension.getHeaderHeight(visualizerSize);
        int width = getWestWidth(visualizerSize) + getEastWidth(visualizerSize);
        // For example, MIDDLE at 345x233 gives a 21 px header and side strips of 21 + 22 = 43 px,
        // so the bmp area is 302x212.
        Dimension bmpDimension = new Dimension(sensorControlDimension.width - width, sensorControlDimension.height - headerHeight);

        return bmpDimension;
    }
}
