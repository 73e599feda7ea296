package de.melvelor.register.canopen.api.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface FormatSettingsSDOTransferObject extends SDOTransferObject {
    /**
     * Setters only; this interface offers no way to read the values back once set.
     */
    public void setFormatSizeY(int formatSizeY);

    public void setImpressionPerFormat(int impressionPerFormat);

    public void setImpressionPerRevolution(int impressionPerRevolution);

}
