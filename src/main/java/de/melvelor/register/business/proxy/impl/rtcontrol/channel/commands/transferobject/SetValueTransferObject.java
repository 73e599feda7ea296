package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

/**
 * This interface defines all setter methods requested to set the print unit set value via the real time control.
 */
public interface SetValueTransferObject extends AbstractCommand {

    void setCmdType(short cmdType);

    void setDeltaSetValue(short deltaSetValue);

    void setAbsoluteSetValueFix(short absoluteSetValueFix);

    void setAbsoluteSetValueSeq(short absoluteSetValueSeq);

    /** if true, this forces the given absolute or delta setValues to the distance of the print unit via RTC. */
    void setForceSetValueToDistance(boolean forceSetValueToDistance);

}
