package de.melvelor.register.canopen.api.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 */
public interface LiveImageSettingsSDOTransferObject extends SDOTransferObject {
    /**
     * The two scale factors are set independently, each as an int value.
     */
    public void setScaleFactor0(int scaleFactor0);

    public void setScaleFactor1(int scaleFactor1);

    public void setRotation(int rotation);

    public void setImageFormat(int imageFormat);
}
