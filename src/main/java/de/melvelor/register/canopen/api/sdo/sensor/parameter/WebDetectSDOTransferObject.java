/*
 * Declares write-only setters that fill an SDOTransferObject with the web-detection mode and
 * threshold values; it adds no getters and fixes no call order.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface WebDetectSDOTransferObject extends SDOTransferObject {

    public void setMode(long mode);

    public void setFilterThreshold(int filterThreshold);

    public void setMaxThreshold(int maxThreshold);

    public void setDiffThreshold(int diffThreshold);

    public void setEdgeCntThreshold(int edgeCntThreshold);

    public void setSumThreshold(long sumThreshold);

}
