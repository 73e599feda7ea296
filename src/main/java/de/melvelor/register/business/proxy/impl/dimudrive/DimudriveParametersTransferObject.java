package de.melvelor.register.business.proxy.impl.dimudrive;

/**
 * Writable parameters to send to the CPU - contains all values which are to parametrize the dimudrive.
 */
public interface DimudriveParametersTransferObject
{
    /**
     * Format size Y in micrometers, as given to doParametrize.
     */
    void setFormatSizeY(long value);

    void setImpressionsPerFormat(int value);

    void setImpressionsPerRevolution(int value);
}
