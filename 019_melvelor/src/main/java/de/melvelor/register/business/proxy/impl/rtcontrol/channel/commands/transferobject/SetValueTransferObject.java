/*
 * Holds the set value fields of an RTC command; the factory writes all of them, zeroing the delta
 * and taking the rest from its caller.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface for transfer object to change the set value
 *
 */
public interface SetValueTransferObject extends AbstractCommand {

    void setCmdType(short cmdType);

    void setDeltaSetValue(short deltaSetValue);

    void setAbsoluteSetValueFix(short absoluteSetValueFix);

    void setAbsoluteSetValueSeq(short absoluteSetValueSeq);

    void setForceSetValueToDistance(boolean forceSetValueToDistance);
}
