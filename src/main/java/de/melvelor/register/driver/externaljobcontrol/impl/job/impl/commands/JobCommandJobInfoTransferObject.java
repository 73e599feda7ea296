/*
 * Setters for the job-info part of a command; callers in this package pass the name as bytes and
 * the preset lists as fixed-length long arrays.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

public interface JobCommandJobInfoTransferObject {
    void setName(byte[] name);

    void setJobLoadState(byte[] jobLoadState);

    void setFormatSizeY(long formatSizeY);
    void setCreaserFormatSizeY(long creaserFormatSizeY);
    void setDesignOffsetSide(int designOffsetSide);
    void setPresetAngle(long[] presetAngle);
    void setPresetPosition(long[] presetPosition);
}
