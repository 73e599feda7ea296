package de.melvelor.register.business.jobtrend.input;

/**
 * Defines which variables are part of the trend data package
 */
public interface TrendRawDataTransferObject
{

    /**
     * Getter for the array of measured deviations
     * 
     * @return the array of measured deviations
     */
    public short[] getRegisterControlError1000PerMm();

    /**
     * Getter for the WebTransport flag
     * 
     * @return the WebTransport flag
     */
    public boolean getWebTransport();

    /**
     * Getter for the Splice flag
     * 
     * @return the Splice flag
     */
    public boolean getSpliceUnwinder();

    /**
     * Getter for the Acceleration flag
     * 
     * @return the Acceleration flag
     */
    public boolean getAcceleration();

    /**
     * Getter for the UpdateCounter
     * 
     * @return the value of the UpdateCounter
     */
    public int getUpdateCounter();

    /**
     * Getter for the FormatCounter
     * 
     * @return the value of the FormatCounter
     */
    public int getFormatCounter();

}
