/*
 * Extends SDOTransferObject with three read-only int values, named the same as the setters in
 * CamIlluminationSettingsSDOTransferObject.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CamIlluminationInfoSDOTransferObject extends SDOTransferObject {

    int getFlashSelect();

    int getBrightnessFlash1();

    int getBrightnessFlash2();
}
