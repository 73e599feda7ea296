/*
 * Extends SDOTransferObject with three int setters for the flash selection and two flash
 * brightness values; CamIlluminationInfoSDOTransferObject declares getters with the same names.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CamIlluminationSettingsSDOTransferObject extends SDOTransferObject {

    void setFlashSelect(int flashSelect);

    void setBrightnessFlash1(int brightnessFlash1);

    void setBrightnessFlash2(int brightnessFlash2);
}
