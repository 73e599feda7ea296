/*
 * Fills each section of a sensor parameter transfer object by handing the section to its own
 * writer along with the matching settings. Most sections come from the sensor configuration or its
 * variant, and the mark sections come from the mark set positions and the partial mark field
 * facade. AMR parametrization for the print area runs between the mark and camera sections. The
 * writers run one after another with no rollback, so an exception leaves the sections written
 * before it in place. A second method runs AMR parametrization for any given kind and returns the
 * result.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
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
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.writer.BoxIdWriter;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ParametrizeAmr;

public class SensorParameterWriter {

	public static void writeTransferObject(
		IPartialMarkFieldFacade partialMarkFieldFacade,
		MarkSetPositions markSetPositions,
		SensorMeasuringMethod measuringMethod,
		FormatSettings formatSettings,
		Gear gear,
		SensorConfiguration sensorConfiguration,
		IncrementalEncoderSettings incrementalEncoderSettings,
		Trigger trigger, 
		ScaleValues scaleValues, 
		MountedRotation mountedRotation,
		CylinderPosSettings cylinderPosSettings, 
		AmrParametrizer amrParametrizer,
		SensorParameterTransferObject transferObject) throws SensorException {
		
		// Each writer gets the sub-object from the matching getter of the transfer object and
		// fills it in place; no writer returns anything.
		BoxIdWriter.writeTransferObject(sensorConfiguration.getBoxId(), transferObject.getBoxId());
		EncoderSettingsWriter.writeTransferObject(incrementalEncoderSettings, trigger, transferObject.getIncEncoderSettings());
		AbsEncoderSettingsWriter.writeTransferObject(measuringMethod, sensorConfiguration, transferObject.getAbsEncoderSettings());
		GearSettingsWriter.writeGearSettings(transferObject.getGearSettings(), gear);
		CylinderSettingsWriter.writeTransferObject(transferObject.getCylinderSettings());
		CylinderPosSettingsWriter.writeTransferObject(transferObject.getCylinderPosSettings(),cylinderPosSettings);
		FormatSettingsWriter.writeFormatSettings(transferObject.getFormatSettings(), formatSettings);
		
		// Channel one is always written as real-time input zero and channel two as real-time input
		// one. This slot sets the type code only when the channel's source is a real-time input.
		SignalSourceWriter.witeTransferObject(SignalSourceWriter.RealTimeInput.RTI_ZERO, sensorConfiguration.getSignalSourceChannelOne(), transferObject.getSignalSourceChannelOne());
		SignalSourceWriter.witeTransferObject(SignalSourceWriter.RealTimeInput.RTI_ONE, sensorConfiguration.getSignalSourceChannelTwo(), transferObject.getSignalSourceChannelTwo());
		
		// The three mark selects come from the mark set positions. The same measuring method given
		// to the absolute encoder writer also sets the measure code here.
		MarkMeasureWriter.writeTransferObject(
			measuringMethod, 
			markSetPositions.getMarkSelect1(), 
			markSetPositions.getMarkSelect2(), 
			markSetPositions.getMarkSelect3(), 
			transferObject.getMarkMeasure());
		
		SyncMarkDefWriter.writeTransferObject(markSetPositions, transferObject.getMarkSyncDef());
		MarkSettingsWriter.writeTransferObject(markSetPositions, transferObject.getMarkSettings());
		MarkDefWriter.writeTransferObject(partialMarkFieldFacade.getMarkDetails(), transferObject.getMarkDef());
		
		// The print-area result is discarded. Any exception thrown here skips the camera and web
		// detection sections.
		amrParametrizer.parametrize(ParametrizeAmr.AmrKind.PRINT_AREA);
		
		SensorConfigurationVariant sensorConfigurationVariant = sensorConfiguration.getSensorConfigurationVariant();
		
		CameraSetupWriter.writeCameraTransferObject(sensorConfigurationVariant.getCameraSetup(), transferObject.getCameraSetup());
		CameraMeasurementWriter.writeCameraMeasurementTransferObject(sensorConfigurationVariant.getCameraMeasurement(), partialMarkFieldFacade.getGeneral(), transferObject.getCameraMeasurement());
		CameraMountedSettingsWriter.writeLiveImagePropertiesTransferObject(mountedRotation, transferObject.getCameraMountedSettings());
		CameraSettingsWriter.writeCameraSettingsTransferObject(scaleValues, sensorConfigurationVariant.getExternalRotation(), transferObject.getCameraSettings());

		WebDetectionWriter.writeTransferObject(sensorConfiguration.getWebDetection(), transferObject.getWebDetection());
	}

	/**
	 * Passes the kind straight to the parametrizer and returns its result unchanged; no transfer
	 * object is touched.
	 */
	public static AmrParametrizer.AmrKindResult writeAmrTransferObject(ParametrizeAmr.AmrKind amrKind, AmrParametrizer amrParametrizer) throws SensorException {
		return amrParametrizer.parametrize(amrKind);
	}
}
