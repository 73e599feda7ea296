/*
 * Extends SDOTransferObject with one long setter for a preset value, and offers no way to read it
 * back.
 */
package de.melvelor.register.twincat.api.canopen.sdo.absenc;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868PresetValueSDOTransferObject extends SDOTransferObject {
    void setPresetValue(long presetValue);
}
