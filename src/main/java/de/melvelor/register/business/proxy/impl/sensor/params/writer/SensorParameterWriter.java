/*
 * Fills the proxy's SDO transfer objects and the shared sensorParameterTransferObject with a
 * sensor's full parameter set. writeTransferObjects hands each parameter group to its own writer
 * in a fixed sequence: box id, encoders, gear, cylinder, format, signal sources, marks, AMR,
 * camera and web detection. Several writers receive the shared transfer object as well as their
 * group's proxy object. Nothing is rolled back, so if a step throws SensorException, the objects
 * written by earlier steps keep their new values.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.AmrParametrizer;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

/**
 * Hilfsklasse für die Übertragungslogik von Sensor Parametern
 */
public class SensorParameterWriter {

    /**
     * Hilfsmethode um die Übertragungsobjekte zu beschreiben
     */
    public static void writeTransferObjects(ApplicationStateParameter applicationStateParameter,
                                            IPartialMarkFieldFacade partialMarkFieldFacade,
                                            MarkSetPositions markSetPositions,
                                            SensorMeasuringMethod measuringMethod,
                                            MarkCenterGate markCenterGate,
                                            FormatSettings formatSettings,
                                            Gear gear,
                                            SensorConfiguration sensorConfiguration,
                                            IncrementalEncoderSettings incrementalEncoderSettings,
                                            Trigger trigger,
                                            ScaleValues scaleValues,
                                            MountedRotation mountedRotation,
                                            CylinderPosSettings cylinderPosSettings,
                                            AmrParametrizer amrParametrizer,
                                            SensorParameterSDOWriteProxy proxy,
                                            SensorParameterTransferObject sensorParameterTransferObject) throws SensorException {


        // Copies the configured box id into the box id part of the shared transfer object; this is
        // the only step that takes no proxy transfer object.
        BoxIdWriter.writeTransferObject(sensorConfiguration.getBoxId(), sensorParameterTransferObject.getBoxId());

        // Encoder settings are built from both the incremental encoder settings and the trigger,
        // and the writer gets the shared object next to the proxy's encoder object.
        EncoderSettingsWriter.writeTransferObject(
                incrementalEncoderSettings,
                trigger,
                proxy.getEncoderSettings().getTransferObject(),
                sensorParameterTransferObject);

        // Absolute encoder settings are written from the measuring method together with the whole
        // sensor configuration.
        AbsEncoderSettingsWriter.writeTransferObject(
                measuringMethod,
                sensorConfiguration,
                proxy.getAbsEncoderSettings().getTransferObject());

        GearSettingsWriter.writeTransferObject(
                proxy.getGearSettings().getTransferObject(),
                sensorParameterTransferObject,
                gear);

        // Cylinder settings receive the application state and the configuration's index rather
        // than ready-made values, so the index must belong to the configuration being written.
        CylinderSettingsWriter.writeTransferObject(
                proxy.getCylinderSettings().getTransferObject(),
                sensorParameterTransferObject,
                applicationStateParameter,
                sensorConfiguration.getSensorConfigurationIndex());

        CylinderPosSettingsWriter.writeTransferObject(
                proxy.getCylinderPosSettings().getTransferObject(),
                cylinderPosSettings);

        FormatSettingsWriter.writeTransferObject(
                proxy.getFormatSettings().getTransferObject(),
                sensorParameterTransferObject,
                formatSettings);

        // Both channels write into the same AdcCon and RtiDelay objects. Channel one fills head 1
        // and the RTI 0 delay, and channel two fills head 2 and the RTI 1 delay, so the two calls
        // do not overwrite each other's source or delay.
        SignalSourceWriter.writeChannelOneTransferObject(sensorConfiguration.getSignalSourceChannelOne(),
                proxy.getAdcCon().getTransferObject(),
                proxy.getRtiDelay().getTransferObject());

        SignalSourceWriter.writeChannelTwoTransferObject(sensorConfiguration.getSignalSourceChannelTwo(),
                proxy.getAdcCon().getTransferObject(),
                proxy.getRtiDelay().getTransferObject());

        // Mark measurement takes the three mark selections and the mark-center gate alongside the
        // measuring method.
        MarkMeasureWriter.writeTransferObject(
                measuringMethod,
                markSetPositions.getMarkSelect1(),
                markSetPositions.getMarkSelect2(),
                markSetPositions.getMarkSelect3(),
                markCenterGate.getMarkCenterGate(),
                proxy.getMarkMeasure().getTransferObject(),
                sensorParameterTransferObject);

        SyncMarkDefinitionWriter.writeTransferObject(markSetPositions, proxy.getSyncMark().getTransferObject());

        // Mark settings are split over three proxy objects: one for the general settings and one
        // each for the X and Y set positions.
        MarkSettingsWriter.writeTransferObject(markSetPositions,
                proxy.getMarkSettings().getTransferObject(),
                proxy.getMarkSetPosX().getTransferObject(),
                proxy.getMarkSetPosY().getTransferObject());

        // The mark definition comes from the partial mark field facade's details, not from the
        // MarkSetPositions argument.
        MarkDefinitionWriter.writeTransferObject(partialMarkFieldFacade.getMarkDetails(),
                proxy.getMarkDefinition().getTransferObject() );


        // AMR parametrization for the print area runs here, between the mark and camera steps. Its
        // AmrKindResult is dropped, whereas writeAmrTransferObject returns it.
        amrParametrizer.parametrize(ParametrizeAmr.AmrKind.PRINT_AREA);

        // One variant supplies the camera setup, the camera measurement and the external rotation
        // for the camera writers below. A null variant fails with a NullPointerException at the
        // first camera step.
        SensorConfigurationVariant variant = sensorConfiguration.getSensorConfigurationVariant();

        CameraSensorSettingsWriter.writeTransferObject(variant.getCameraSetup(),
                proxy.getCameraSensorSettings().getTransferObject());

        CameraMeasureSettingsWriter.writeTransferObject(variant.getCameraMeasurement(),
                partialMarkFieldFacade.getGeneral(),
                proxy.getCameraMeasureSettings().getTransferObject());

        CameraMountingSettingsWriter.writeTransferObject(mountedRotation,
                proxy.getCameraMountingSettings().getTransferObject());

        CameraLiveImageSettingsWriter.writeTransferObject(scaleValues,
                variant.getExternalRotation(),
                proxy.getLiveImageSettings().getTransferObject());

        // Web detection is written last, from the configuration's own WebDetection.
        WebDetectionWriter.writeTransferObject(sensorConfiguration.getWebDetection(), proxy.getWebDetect().getTransferObject());
    }

    /**
     * Hilfsmethode um das Übertragungsobjekt für das AMR zu beschreiben
     */
    public static AmrParametrizer.AmrKindResult writeAmrTransferObject(ParametrizeAmr.AmrKind amrKind, AmrParametrizer amrParametrizer) throws SensorException {
        // Delegates straight to the parametrizer, so callers can run a single AMR kind and inspect
        // its result outside the full write sequence.
        return amrParametrizer.parametrize(amrKind);
    }
}
