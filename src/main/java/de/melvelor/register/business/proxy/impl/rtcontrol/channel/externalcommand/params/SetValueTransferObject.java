/*
 * Set value section: an admissible flag plus fixed and sequential reference channel indices.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface SetValueTransferObject {

    void setAdmissible(boolean admissible);

    void setReferenceChannelIndexFix(int referenceChannelIndexFix);

    void setReferenceChannelIndexSequential(int referenceChannelIndexSequential);
}
