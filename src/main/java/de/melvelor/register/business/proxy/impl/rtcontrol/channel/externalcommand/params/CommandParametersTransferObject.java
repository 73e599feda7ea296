/*
 * Command parameter transfer object, made of nine sub-sections. CommandParametersWriter fills
 * seven of them from a channel view. The arrow-key and autoboost sections are filled by
 * InvertArrowKeysWriter and AutoboostWriter from their own configuration objects.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface CommandParametersTransferObject {

    InsetterLevelTransferObject getInsetterLevel();

    InvertArrowKeysTransferObject getArrowKeys();

    AutoboostTransferObject getAutoboost();

    SetValueTransferObject getSetValue();

    ExtAutoManuSignalTransferObject getExtAutoManuSignal();

    OutSignalAutoManuTransferObject getOutAutoManuSignal();

    OutSignalNoDataAlarmTransferObject getOutNoDataSignal();

    OutSignalNoDisabledNoAlarmTransferObject getOutNoDisabledNoAlarmSignal();

    ManualAdjustmentTransferObject getManualAdjustment();
}
