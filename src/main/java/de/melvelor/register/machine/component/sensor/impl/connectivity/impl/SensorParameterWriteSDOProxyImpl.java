/*
 * Groups twenty-three SDO write proxies behind the SensorParameterSDOWriteProxy interface, one
 * proxy for each sensor parameter transfer object. setWriteServiceSDO binds a WriteServiceSDO to
 * every proxy, and each proxy then fetches its transfer object of its own class from that service.
 * Callers reach each proxy through its getter. write() sends all twenty-three in a fixed order.
 * Rebinding to a different service replaces the transfer object of every proxy, so write() from
 * then on sends the objects obtained from the new service.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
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
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Holds one write proxy per sensor parameter transfer object and hands each one out through a
 * getter. The getters and write() use the same field instances, so a proxy obtained from a getter
 * is the one write() later calls.
 */
class SensorParameterWriteSDOProxyImpl implements SensorParameterSDOWriteProxy {
	/**
	 * The class literal is passed because the generic type argument is erased at runtime. A new
	 * parameter needs a field here, a line in setWriteServiceSDO(), a line in write() and a
	 * getter.
	 */
	private final WriteSDOProxyImpl<AmrBlockSDOTransferObject> amrBlock = new WriteSDOProxyImpl<>(AmrBlockSDOTransferObject.class);
	/**
	 * All of these fields are final, so the proxy objects never change. Only the service and
	 * transfer object inside each one are swapped by setWriteServiceSDO, which means a reference
	 * taken from a getter stays valid after a rebind.
	 */
	private final WriteSDOProxyImpl<AmrBlockSizeYSDOTransferObject> amrBlockSizeY = new WriteSDOProxyImpl<>(AmrBlockSizeYSDOTransferObject.class);
	private final WriteSDOProxyImpl<AmrControlSDOTransferObject> amrControl = new WriteSDOProxyImpl<>(AmrControlSDOTransferObject.class);
	private final WriteSDOProxyImpl<AmrSymSDOTransferObject> amrSym = new WriteSDOProxyImpl<>(AmrSymSDOTransferObject.class);
	private final WriteSDOProxyImpl<CamMeasureSettingsSDOTransferObject> camMeasureSettings = new WriteSDOProxyImpl<>(CamMeasureSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<CamMountingSettingsSDOTransferObject> camMountingSettings = new WriteSDOProxyImpl<>(CamMountingSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<CamSensorSettingsSDOTransferObject> camSensorSettings = new WriteSDOProxyImpl<>(CamSensorSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<LiveImageSettingsSDOTransferObject> liveImageSettings = new WriteSDOProxyImpl<>(LiveImageSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<MarkDefSDOTransferObject> markDef = new WriteSDOProxyImpl<>(MarkDefSDOTransferObject.class);
	private final WriteSDOProxyImpl<MarkMeasureSDOTransferObject> markMeasure = new WriteSDOProxyImpl<>(MarkMeasureSDOTransferObject.class);
	private final WriteSDOProxyImpl<MarkSetPosXSDOTransferObject> markSetPosX = new WriteSDOProxyImpl<>(MarkSetPosXSDOTransferObject.class);
	private final WriteSDOProxyImpl<MarkSetPosYSDOTransferObject> markSetPosY = new WriteSDOProxyImpl<>(MarkSetPosYSDOTransferObject.class);
	private final WriteSDOProxyImpl<MarkSettingsSDOTransferObject> markSettings = new WriteSDOProxyImpl<>(MarkSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<SyncMarkSDOTransferObject> syncMark = new WriteSDOProxyImpl<>(SyncMarkSDOTransferObject.class);
	private final WriteSDOProxyImpl<AbsEncoderSettingsSDOTransferObject> absEncoderSettings = new WriteSDOProxyImpl<>(AbsEncoderSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<EncoderSettingsSDOTransferObject> encoderSettings = new WriteSDOProxyImpl<>(EncoderSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<AdcConSDOTransferObject> adcCon = new WriteSDOProxyImpl<>(AdcConSDOTransferObject.class);
	private final WriteSDOProxyImpl<CylinderSettingsSDOTransferObject> cylinderSettings = new WriteSDOProxyImpl<>(CylinderSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<CylinderPosSettingsSDOTransferObject> cylinderPosSettings = new WriteSDOProxyImpl<>(CylinderPosSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<FormatSettingsSDOTransferObject> formatSettings = new WriteSDOProxyImpl<>(FormatSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<GearSettingsSDOTransferObject> gearSettings = new WriteSDOProxyImpl<>(GearSettingsSDOTransferObject.class);
	private final WriteSDOProxyImpl<RtiDelaySDOTransferObject> rtiDelay = new WriteSDOProxyImpl<>(RtiDelaySDOTransferObject.class);
	private final WriteSDOProxyImpl<WebDetectSDOTransferObject> webDetect = new WriteSDOProxyImpl<>(WebDetectSDOTransferObject.class);

	/**
	 * Must run before write(). Every proxy gets the same service instance, and a field left out
	 * here would not receive it.
	 */
	void setWriteServiceSDO(WriteServiceSDO writeServiceSDO) {
		// The calls run in field order. If newWriteSDO throws partway through, the proxies before
		// the failing one are already bound to the new service and the later ones keep their
		// previous binding.
		amrBlock.set(writeServiceSDO);
		amrBlockSizeY.set(writeServiceSDO);
		amrControl.set(writeServiceSDO);
		amrSym.set(writeServiceSDO);
		camMeasureSettings.set(writeServiceSDO);
		camMountingSettings.set(writeServiceSDO);
		camSensorSettings.set(writeServiceSDO);
		liveImageSettings.set(writeServiceSDO);
		markDef.set(writeServiceSDO);
		markMeasure.set(writeServiceSDO);
		markSetPosX.set(writeServiceSDO);
		markSetPosY.set(writeServiceSDO);
		markSettings.set(writeServiceSDO);
		// With UnconnectedWriteServiceSDO, every proxy receives null as its transfer object,
		// because that service's newWriteSDO returns null.
		syncMark.set(writeServiceSDO);
		absEncoderSettings.set(writeServiceSDO);
		encoderSettings.set(writeServiceSDO);
		adcCon.set(writeServiceSDO);
		cylinderSettings.set(writeServiceSDO);
		cylinderPosSettings.set(writeServiceSDO);
		formatSettings.set(writeServiceSDO);
		gearSettings.set(writeServiceSDO);
		rtiDelay.set(writeServiceSDO);
		webDetect.set(writeServiceSDO);
	}

	@Override
	public void write() throws SensorException {
		// Each write runs in sequence, and the first proxy that fails ends the method with a
		// SensorException. Example: a failure in amrControl means amrSym through webDetect are not
		// written in that call, so the sensor can be left with a mix of new and old parameters.
		amrBlock.write();
		amrBlockSizeY.write();
		amrControl.write();
		amrSym.write();
		// If write() is called before setWriteServiceSDO, amrBlock already fails here, because its
		// service is still null; that failure surfaces as a SensorException and nothing is sent.
		camMeasureSettings.write();
		camMountingSettings.write();
		camSensorSettings.write();
		liveImageSettings.write();
		markDef.write();
		markMeasure.write();
		markSetPosX.write();
		markSetPosY.write();
		markSettings.write();
		// Order within the mark group: definition, measurement, the X and Y set positions, the
		// settings and, last, the sync mark.
		syncMark.write();
		absEncoderSettings.write();
		encoderSettings.write();
		adcCon.write();
		cylinderSettings.write();
		cylinderPosSettings.write();
		formatSettings.write();
		gearSettings.write();
		rtiDelay.write();
		// Last in the sequence, so webDetect is sent only when all twenty-two writes before it
		// have succeeded.
		webDetect.write();
	}

	/**
	 * Each getter returns the final field itself. Every call therefore gives the same proxy
	 * object, both before and after setWriteServiceSDO.
	 */
	@Override
	public TransferObjectWriteProxy<AmrBlockSDOTransferObject> getAmrBlock() {
		return amrBlock;
	}

	@Override
	public TransferObjectWriteProxy<AmrBlockSizeYSDOTransferObject> getAmrBlockSizeY() {
		return amrBlockSizeY;
	}

	@Override
	public TransferObjectWriteProxy<AmrControlSDOTransferObject> getAmrControl() {
		return amrControl;
	}

	@Override
	public TransferObjectWriteProxy<AmrSymSDOTransferObject> getAmrSym() {
		return amrSym;
	}

	/**
	 * Getter names do not always match field names: getCamera* returns cam*, and getMarkDefinition
	 * returns markDef.
	 */
	@Override
	public TransferObjectWriteProxy<CamMeasureSettingsSDOTransferObject> getCameraMeasureSettings() {
		return camMeasureSettings;
	}

	@Override
	public TransferObjectWriteProxy<CamMountingSettingsSDOTransferObject> getCameraMountingSettings() {
		return camMountingSettings;
	}

	@Override
	public TransferObjectWriteProxy<CamSensorSettingsSDOTransferObject> getCameraSensorSettings() {
		return camSensorSettings;
	}

	@Override
	public TransferObjectWriteProxy<LiveImageSettingsSDOTransferObject> getLiveImageSettings() {
		return liveImageSettings;
	}

	@Override
	public TransferObjectWriteProxy<MarkDefSDOTransferObject> getMarkDefinition() {
		return markDef;
	}

	@Override
	public TransferObjectWriteProxy<MarkMeasureSDOTransferObject> getMarkMeasure() {
		return markMeasure;
	}

	@Override
	public TransferObjectWriteProxy<MarkSetPosXSDOTransferObject> getMarkSetPosX() {
		return markSetPosX;
	}

	@Override
	public TransferObjectWriteProxy<MarkSetPosYSDOTransferObject> getMarkSetPosY() {
		return markSetPosY;
	}

	@Override
	public TransferObjectWriteProxy<MarkSettingsSDOTransferObject> getMarkSettings() {
		return markSettings;
	}

	@Override
	public TransferObjectWriteProxy<SyncMarkSDOTransferObject> getSyncMark() {
		return syncMark;
	}

	@Override
	public TransferObjectWriteProxy<AbsEncoderSettingsSDOTransferObject> getAbsEncoderSettings() {
		// The absolute encoder and the encoder settings are separate proxies with separate
		// transfer object classes. Each one is written on its own in write(), and the absolute
		// encoder comes first.
		return absEncoderSettings;
	}

	@Override
	public TransferObjectWriteProxy<EncoderSettingsSDOTransferObject> getEncoderSettings() {
		return encoderSettings;
	}

	@Override
	public TransferObjectWriteProxy<AdcConSDOTransferObject> getAdcCon() {
		return adcCon;
	}

	@Override
	public TransferObjectWriteProxy<CylinderSettingsSDOTransferObject> getCylinderSettings() {
		return cylinderSettings;
	}

	@Override
	public TransferObjectWriteProxy<CylinderPosSettingsSDOTransferObject> getCylinderPosSettings() {
		return cylinderPosSettings;
	}

	@Override
	public TransferObjectWriteProxy<FormatSettingsSDOTransferObject> getFormatSettings() {
		return formatSettings;
	}

	@Override
	public TransferObjectWriteProxy<GearSettingsSDOTransferObject> getGearSettings() {
		return gearSettings;
	}

	@Override
	public TransferObjectWriteProxy<RtiDelaySDOTransferObject> getRtiDelay() {
		return rtiDelay;
	}

	@Override
	public TransferObjectWriteProxy<WebDetectSDOTransferObject> getWebDetect() {
		return webDetect;
	}

}
