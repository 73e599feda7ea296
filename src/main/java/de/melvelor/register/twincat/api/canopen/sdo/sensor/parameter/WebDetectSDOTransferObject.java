/*
 * Extends SDOTransferObject with web detection setters: a long mode, four int thresholds and a
 * long sum threshold.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface WebDetectSDOTransferObject extends SDOTransferObject {

    void setMode(long mode);

    void setFilterThreshold(int filterThreshold);

    void setMaxThreshold(int maxThreshold);

    void setDiffThreshold(int diffThreshold);

    void setEdgeCntThreshold(int edgeCntThreshold);

    /**
     * Declared long, unlike the other four thresholds, so sums beyond int range fit.
     */
    void setSumThreshold(long sumThreshold);
}
