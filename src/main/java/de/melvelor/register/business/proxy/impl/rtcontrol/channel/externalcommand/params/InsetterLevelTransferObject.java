/*
 * Insetter level command section, holding an admissible flag and the deltas for single and double
 * arrow keys.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface InsetterLevelTransferObject
{
    void setCommandAdmissible(boolean value);

    void setDeltaSingleArrow(short value);

    void setDeltaDoubleArrow(short value);
}
