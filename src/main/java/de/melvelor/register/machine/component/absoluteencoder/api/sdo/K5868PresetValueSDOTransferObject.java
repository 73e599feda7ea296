/*
 * SDO transfer object carrying the encoder's preset value as a long.
 */
package de.melvelor.register.machine.component.absoluteencoder.api.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868PresetValueSDOTransferObject extends SDOTransferObject {

    void setPresetValue(long presetValue);
}
