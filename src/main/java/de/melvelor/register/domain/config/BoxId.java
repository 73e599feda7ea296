/*
 * Holds a fieldbus box address as a net id plus a port number; with no equals or hashCode it
 * compares by identity, and toString gives a readable form for messages.
 */
package de.melvelor.register.domain.config;

import de.melvelor.connectivity.api.ethercat.AmsNetId;

/**
 * Address of a box (terminal) on the fieldbus: the AMS net id of its master and the port number
 * of the box itself.
 */
public class BoxId
{
    private final AmsNetId netId;

    private final int portNumber;

    public BoxId(AmsNetId netId, int portNumber)
    {
        this.netId = netId;
        this.portNumber = portNumber;
    }

    public AmsNetId getNetId()
    {
        return netId;
    }

    public int getPortNumber()
    {
        return portNumber;
    }

    @Override
    public String toString()
    {
        return "BoxId[netId=" + netId + ", portNumber=" + portNumber + "]";
    }
}
