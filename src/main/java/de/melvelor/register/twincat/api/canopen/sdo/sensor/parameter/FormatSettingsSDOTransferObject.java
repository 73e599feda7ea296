/*
 * Extends SDOTransferObject with three int setters for the format size in Y and for impression
 * counts per format and per revolution.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface FormatSettingsSDOTransferObject extends SDOTransferObject {

    void setFormatSizeY(int formatSizeY);

    void setImpressionPerFormat(int impressionPerFormat);

    void setImpressionPerRevolution(int impressionPerRevolution);
}
