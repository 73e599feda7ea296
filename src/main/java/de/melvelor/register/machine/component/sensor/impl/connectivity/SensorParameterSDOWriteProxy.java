/*
 * Groups the sensor parameter proxies: one TransferObjectWriteProxy per parameter block, from the
 * Amr blocks and camera settings through mark, encoder, AdcCon, cylinder, format, gear, RtiDelay
 * and WebDetect blocks, plus a write of its own. A caller gets a block's proxy, edits the object
 * returned by getTransferObject, then calls write on that proxy. MarkCenterGateRuntimeWriter
 * follows this order with a proxy of the type getMarkMeasure returns. The getters declare no
 * checked exception, while getTransferObject and write can throw SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.AdcConSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.CylinderPosSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.CylinderSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.FormatSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.GearSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.RtiDelaySDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.WebDetectSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrBlockSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrBlockSizeYSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrControlSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrSymSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.CamMeasureSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.CamMountingSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.CamSensorSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.LiveImageSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.AbsEncoderSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.EncoderSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkDefSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSetPosXSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSetPosYSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.SyncMarkSDOTransferObject;

/**
 * Handed out by CommunicationProxy.getSensorParameterWriteSDOProxy. The getters below differ only
 * in the transfer object type of the proxy they return.
 */
public interface SensorParameterSDOWriteProxy {
	/**
	 * The four Amr getters cover block, block size in Y, control and sym objects. Each proxy is
	 * typed to its own SDO transfer object, so the compiler keeps one block's object from being
	 * passed where another is expected.
	 */
	TransferObjectWriteProxy<AmrBlockSDOTransferObject> getAmrBlock();

	TransferObjectWriteProxy<AmrBlockSizeYSDOTransferObject> getAmrBlockSizeY();

	TransferObjectWriteProxy<AmrControlSDOTransferObject> getAmrControl();

	TransferObjectWriteProxy<AmrSymSDOTransferObject> getAmrSym();

	/**
	 * Camera measure, mounting and sensor settings, and live image settings, are four separate
	 * blocks, each edited and written through its own proxy.
	 */
	TransferObjectWriteProxy<CamMeasureSettingsSDOTransferObject> getCameraMeasureSettings();

	TransferObjectWriteProxy<CamMountingSettingsSDOTransferObject> getCameraMountingSettings();

	TransferObjectWriteProxy<CamSensorSettingsSDOTransferObject> getCameraSensorSettings();

	TransferObjectWriteProxy<LiveImageSettingsSDOTransferObject> getLiveImageSettings();

	TransferObjectWriteProxy<MarkDefSDOTransferObject> getMarkDefinition();

	/**
	 * Same proxy type that MarkCenterGateRuntimeWriter receives; that writer sets the mark center
	 * on its transfer object and then calls write.
	 */
	TransferObjectWriteProxy<MarkMeasureSDOTransferObject> getMarkMeasure();

	/**
	 * X and Y set positions are separate transfer objects, so each axis goes through its own
	 * proxy.
	 */
	TransferObjectWriteProxy<MarkSetPosXSDOTransferObject> getMarkSetPosX();

	TransferObjectWriteProxy<MarkSetPosYSDOTransferObject> getMarkSetPosY();

	TransferObjectWriteProxy<MarkSettingsSDOTransferObject> getMarkSettings();

	TransferObjectWriteProxy<SyncMarkSDOTransferObject> getSyncMark();

	/**
	 * Absolute and plain encoder settings are distinct blocks. CommunicationProxy also offers
	 * separate WriteProxy objects for absolute encoder information and parameters.
	 */
	TransferObjectWriteProxy<AbsEncoderSettingsSDOTransferObject> getAbsEncoderSettings();

	TransferObjectWriteProxy<EncoderSettingsSDOTransferObject> getEncoderSettings();

	TransferObjectWriteProxy<AdcConSDOTransferObject> getAdcCon();

	/**
	 * Cylinder settings and cylinder position settings are two blocks with their own proxies.
	 */
	TransferObjectWriteProxy<CylinderSettingsSDOTransferObject> getCylinderSettings();

	TransferObjectWriteProxy<CylinderPosSettingsSDOTransferObject> getCylinderPosSettings();

	TransferObjectWriteProxy<FormatSettingsSDOTransferObject> getFormatSettings();

	TransferObjectWriteProxy<GearSettingsSDOTransferObject> getGearSettings();

	TransferObjectWriteProxy<RtiDelaySDOTransferObject> getRtiDelay();

	TransferObjectWriteProxy<WebDetectSDOTransferObject> getWebDetect();

	/**
	 * Declared apart from the per-block proxies and takes no transfer object. Any SensorException
	 * it raises reaches the caller.
	 */
	void write() throws SensorException;
}
