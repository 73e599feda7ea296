/*
 * Groups five command sub-objects of one RTC write variable; each shown factory method fills only
 * one of them.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface for transferobject to change parameter in registers
 *
 */
public interface RtcCommandsTransferObject {

    DisableControllerTransferObject getDisableController();

    SetValueTransferObject getSetValue();

    MeasurandSelectionTransferObject getSelectedMeasurand();

    ArrowKeysModeTransferObject getArrowKeysMode();

    InsetterLevelTransferObject getInsetterLevel();
}
