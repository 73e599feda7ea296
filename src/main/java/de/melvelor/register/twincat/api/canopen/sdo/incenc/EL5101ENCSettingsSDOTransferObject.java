/*
 * Extends SDOTransferObject with three boolean setters for encoder settings; each call sets one
 * option, and none of them can be read back through this interface.
 */
package de.melvelor.register.twincat.api.canopen.sdo.incenc;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface EL5101ENCSettingsSDOTransferObject extends SDOTransferObject {

    void setDisableFilter(boolean disabled);

    void setOpenCircuitDetectionC(boolean openCircuitDetection);

    void setReversionOfRotation(boolean inverted);
}
