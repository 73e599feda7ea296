/*
 * Gives the header strip height in pixels per visualizer size: 21 for SMALL and MIDDLE, 51 for
 * LARGE. Any other value throws, and a null size fails at the first equals call.
 * OuterControlDimension subtracts this height from the control height.
 */
package de.melvelor.register.presentation.bean.sensorcontrol.dimensions;

import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

class HeaderDimension {

    static int getHeaderHeight(VisualizerSize visualizerSize) 
    {
        int headerHeight;

        if (visualizerSize.equals(VisualizerSize.SMALL)) {
            headerHeight = 21;
        }
        else if (visualizerSize.equals(VisualizerSize.MIDDLE)) {
            headerHeight = 21;
        }
        else if (visualizerSize.equals(VisualizerSize.LARGE)) {
            headerHeight = 51;
        }
        else {
            throw new IllegalArgumentException("Bad VisualizerSize value.");
        }

        return headerHeight;
    }
}
