/*
 * PIV block target. It receives two periods, a dead band and a switching level as 16-bit values
 * from PivControlParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.piv;

public interface PivTransferObject
{
    void setDeadPeriode(short value);

    void setSwitchingPeriode(short value);

    void setDeadBand(short value);

    void setSwitchingLevel(short value);
}
