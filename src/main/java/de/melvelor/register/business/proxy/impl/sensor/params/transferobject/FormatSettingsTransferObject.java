/*
 * Setters for the format size in Y and for impressions per format and per revolution.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface FormatSettingsTransferObject {

    void setFormatSizeY(int formatSizeY);

    void setImpressionsPerFormat(int impressionsPerFormat);

    void setImpressionsPerRevolution(int impressionsPerRevolution);

}
