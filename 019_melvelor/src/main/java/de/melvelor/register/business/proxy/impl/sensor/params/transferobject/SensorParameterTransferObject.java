/*
 * Root of the sensor parameter data: each getter returns a group object whose setters hold one
 * settings area. SensorParameterDelegate has SensorParameterWriter fill these groups before the
 * proxy writes them.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxIdTransferObject;

public interface SensorParameterTransferObject {

    BoxIdTransferObject getBoxId();

    EncoderSettingsTransferObject getIncEncoderSettings();

    AbsEncoderSettingsTransferObject getAbsEncoderSettings();

    GearSettingsTransferObject getGearSettings();

    CylinderSettingsTransferObject getCylinderSettings();

    CylinderPosSettingsTransferObject getCylinderPosSettings();

    FormatSettingsTransferObject getFormatSettings();

    MarkSettingsTransferObject getMarkSettings();

    MarkMeasureTransferObject getMarkMeasure();

    MarkDefTransferObject getMarkDef();

    SyncMarkDefTransferObject getMarkSyncDef();

    AmrTransferObject getAmr();

    EStartTransferObject getEstart();

    /**
     * Both signal source channels use the same SignalSourceTransferObject type, so one setter
     * routine can serve either channel.
     */
    SignalSourceTransferObject getSignalSourceChannelOne();

    SignalSourceTransferObject getSignalSourceChannelTwo();

    CameraSetupTransferObject getCameraSetup();

    CameraMeasurementTransferObject getCameraMeasurement();

    CameraMountedSettingsTransferObject getCameraMountedSettings();

    CameraSettingsTransferObject getCameraSettings();

    WebDetectionTransferObject getWebDetection();

}
