/*
 * Drives a full sensor parameter write by handing the caller's settings to a chain of per-topic
 * writer classes, each filling one SDO transfer object taken from the write proxy, some also
 * mirroring values into the shared SensorParameterTransferObject. The calls run in a fixed order:
 * box ID, encoders, gear, cylinder, format, signal sources, mark data, the print-area AMR
 * parametrization, then the camera settings and web detection. An exception from any step ends the
 * method, so later transfer objects are not written by that call. A second method runs a single
 * AMR parametrization on its own and returns its result.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.machine.component.sensor.impl.AmrParametrizer;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;

/**
 * No fields: all input arrives as parameters, and results land in the passed transfer objects or,
 * for the AMR call, in the return value.
 */
public class SensorParameterWriter {

    /**
     * Updates the specified {@link SensorParameterSDOWriteProxy} and {@link SensorParameterTransferObject} with the information given in the remaining parameters.
     * */
    public static void writeTransferObjects(ApplicationSettingsDelegate applicationSettingsDelegate,
                                            MarkDefinition markDefinition,
                                            MarkSetPositions markSetPositions,
                                            SensorMeasuringMethod measuringMethod,
                                            MarkCenterGate markCenterGate,
                                            FormatSettings formatSettings,
                                            Gear gear,
                                            SensorConfiguration sensorConfiguration,
                                            IncrementalEncoderSettings incrementalEncoderSettings,
                                            Trigger trigger,
                                            ScaleValues scaleValues,
                                            Parametrize.RshCamRequestImageType requestImageFormat,
                                            MountedRotation mountedRotation,
                                            CylinderPosSettings cylinderPosSettings,
                                            AmrParametrizer amrParametrizer,
                                            SensorParameterSDOWriteProxy sensorParameterSDOWriteProxy,
                                            SensorParameterTransferObject sensorParameterTransferObject)

            throws SensorException {

        // The box ID goes only into the sensor transfer object's own box ID, not through the SDO
        // proxy.
        BoxIdWriter.writeTransferObject(sensorConfiguration.getBoxId(),
                sensorParameterTransferObject.getBoxId());

        // The encoder, gear, cylinder and format writers each receive their SDO object plus the
        // shared sensor transfer object; the cylinder writer is also given the application
        // settings delegate and the sensor configuration index.
        EncoderSettingsWriter.writeTransferObject(incrementalEncoderSettings,
                trigger,
                sensorParameterSDOWriteProxy.getEncoderSettings().getTransferObject(),
                sensorParameterTransferObject);

        // Besides the mark measure writer, this is the only writer that is given the measuring
        // method.
        AbsEncoderSettingsWriter.writeTransferObject(measuringMethod,
                sensorConfiguration,
                sensorParameterSDOWriteProxy.getAbsEncoderSettings().getTransferObject());

        GearSettingsWriter.writeTransferObject(sensorParameterSDOWriteProxy.getGearSettings().getTransferObject(),
                sensorParameterTransferObject,
                gear);

        CylinderSettingsWriter.writeTransferObject(sensorParameterSDOWriteProxy.getCylinderSettings().getTransferObject(),
                sensorParameterTransferObject,
                applicationSettingsDelegate,
                sensorConfiguration.getSensorConfigurationIndex());

        CylinderPosSettingsWriter.writeTransferObject(sensorParameterSDOWriteProxy.getCylinderPosSettings().getTransferObject(),
                cylinderPosSettings);

        FormatSettingsWriter.writeTransferObject(sensorParameterSDOWriteProxy.getFormatSettings().getTransferObject(),
                sensorParameterTransferObject,
                formatSettings);

        // Both channel calls receive the proxy's AdcCon and RtiDelay objects; channel one writes
        // head 1 and the RTI0 delay, channel two head 2 and the RTI1 delay, so the two calls fill
        // separate fields.
        SignalSourceWriter.writeChannelOneTransferObject(sensorConfiguration.getSignalSourceChannelOne(),
                sensorParameterSDOWriteProxy.getAdcCon().getTransferObject(),
                sensorParameterSDOWriteProxy.getRtiDelay().getTransferObject());

        SignalSourceWriter.writeChannelTwoTransferObject(sensorConfiguration.getSignalSourceChannelTwo(),
                sensorParameterSDOWriteProxy.getAdcCon().getTransferObject(),
                sensorParameterSDOWriteProxy.getRtiDelay().getTransferObject());

        // MarkSetPositions feeds three writers in a row: its mark select indices go here, its sync
        // mark positions to the sync mark writer and its full position list to the mark settings
        // writer. An unsupported measuring method makes this call throw IllegalStateException
        // before any later write.
        MarkMeasureWriter.writeTransferObject(measuringMethod,
                markSetPositions.getMarkSelect1(),
                markSetPositions.getMarkSelect2(),
                markSetPositions.getMarkSelect3(),
                markCenterGate.getMarkCenterGate(),
                sensorParameterSDOWriteProxy.getMarkMeasure().getTransferObject(),
                sensorParameterTransferObject);

        SyncMarkDefinitionWriter.writeTransferObject(markSetPositions,
                sensorParameterSDOWriteProxy.getSyncMark().getTransferObject());

        MarkSettingsWriter.writeTransferObject(markSetPositions,
                sensorParameterSDOWriteProxy.getMarkSettings().getTransferObject(),
                sensorParameterSDOWriteProxy.getMarkSetPosX().getTransferObject(),
                sensorParameterSDOWriteProxy.getMarkSetPosY().getTransferObject());

        // The same MarkDefinition also reaches the camera measure settings writer further down.
        MarkDefinitionWriter.writeTransferObject(markDefinition, sensorParameterSDOWriteProxy.getMarkDefinition().getTransferObject());

        // The print-area AMR parametrization runs after all mark data is written and before the
        // camera settings; its result is discarded, and if it throws, the camera and web detection
        // objects are not written.
        amrParametrizer.parametrize(ParametrizeAmr.AmrKind.PRINT_AREA);

        // The variant supplies the camera setup, camera measurement and external rotation for the
        // camera sensor, camera measure and live image writers; the mounting writer takes the
        // mountedRotation parameter instead.
        SensorConfigurationVariant sensorConfigurationVariant = sensorConfiguration.getSensorConfigurationVariant();

        CameraSensorSettingsWriter.writeTransferObject(sensorConfigurationVariant.getCameraSetup(),
                sensorParameterSDOWriteProxy.getCameraSensorSettings().getTransferObject());

        CameraMeasureSettingsWriter.writeTransferObject(sensorConfigurationVariant.getCameraMeasurement(),
                markDefinition,
                sensorParameterSDOWriteProxy.getCameraMeasureSettings().getTransferObject());

        CameraMountingSettingsWriter.writeTransferObject(mountedRotation,
                sensorParameterSDOWriteProxy.getCameraMountingSettings().getTransferObject());

        CameraLiveImageSettingsWriter.writeTransferObject(scaleValues,
                sensorConfigurationVariant.getExternalRotation(),
                requestImageFormat,
                sensorParameterSDOWriteProxy.getLiveImageSettings().getTransferObject());

        // Web detection is written last, from the sensor configuration's WebDetection settings.
        WebDetectionWriter.writeTransferObject(sensorConfiguration.getWebDetection(),
                sensorParameterSDOWriteProxy.getWebDetect().getTransferObject());
    }

    /**
     * Runs one AMR parametrization of the given kind outside the full write sequence and passes
     * its result back unchanged; it writes no transfer object itself.
     */
    public static AmrParametrizer.AmrKindResult writeAmrTransferObject(ParametrizeAmr.AmrKind amrKind, AmrParametrizer amrParametrizer) throws SensorException {
        return amrParametrizer.parametrize(amrKind);
    }
}
