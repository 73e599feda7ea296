/*
 * Declares setters that take, for each of two tracks, an auto value as a byte and minimum and
 * maximum values as ints, extending SDOTransferObject.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeScalingSDOTransferObject extends SDOTransferObject {

    void setTrackOneAuto(byte autoOut);

    void setTrackTwoAuto(byte autoOut);

    /**
     * Track limits are plain ints, and no setter here checks that the minimum stays below the
     * maximum.
     */
    void setTrackOneMin(int minOut);

    void setTrackOneMax(int maxOut);

    void setTrackTwoMin(int minOut);

    void setTrackTwoMax(int maxOut);
}
