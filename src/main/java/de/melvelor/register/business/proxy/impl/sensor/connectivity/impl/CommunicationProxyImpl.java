/*
 * Groups the full set of per-sensor communication proxies and rewires them along two separate
 * paths as connectivity changes. The EtherCAT path is setEtherCATBox: the input stream proxy and
 * the SDO read and write proxies take their services from one EtherCAT box. The PLC path is
 * newPlcConnection and invalidatePlcConnection: the process-data proxies get or lose the PLC
 * ReadService and WriteService. Each of the eighteen proxies is wired by exactly one of these two
 * paths. The getters return the proxy objects themselves, which are fixed at construction, so
 * rewiring never replaces them. ConnectivityFacadeImpl creates instances and is the only caller of
 * the package-private wiring methods shown.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.InputStreamProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxyScopeData;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadSDOProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorSpeedTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

class CommunicationProxyImpl implements CommunicationProxy {
	private static final Logger log = Logger.getLogger(CommunicationProxyImpl.class);

	/**
	 * Port of the EtherCAT box this sensor sits on; ConnectivityFacadeImpl reads it through
	 * getEtherCATPortNumber to take the matching box from the Connected state, or to build an
	 * unconnected box for that port.
	 */
	private final int etherCATPortNumber;
	/**
	 * Built once in the constructor because sensorIndex is kept in no other field; for sensor
	 * index 3 on port 2 it reads [CommunicationProxyImpl(sensorIndex=3, etherCATPortNumber=2)],
	 * and the debug logs use it through this.
	 */
	private final String stringRep;
	/**
	 * The status, speed and increment-difference proxies read from the PLC ReadService; this class
	 * hands out only their Listenable, never the proxies themselves.
	 */
	private final SensorStatusProxy sensorStatusProxy;
	private final SensorSpeedProxy sensorSpeedProxy;
	private final ReadSDOProxyImpl<CamIlluminationInfoSDOTransferObject> sensorCamIlluminationReadSDOProxy;
	private final WriteSDOProxyImpl<CamIlluminationSettingsSDOTransferObject> sensorCamIlluminationSettingsWriteSDOProxy;
	private final SensorParameterWriteProxy sensorParameterWriteProxy;
	private final SensorControlWriteProxy sensorControlWriteProxy;
	private final SensorResetCylinderCylinderReferenceWriteProxy sensorResetCylinderCylinderReferenceWriteProxy;
	private final SensorAbsEncInformationReadSDOProxy sensorAbsEncInformationReadSDOProxy;
	private final WriteSDOProxyImpl<MarkfieldSDOTransferObject> sensorMarkFieldWriteSDOProxy;
	private final SensorScopeDataReadSDOProxy sensorScopeDataSDOReadProxy;
	private final SensorEncoderDataAcquisitionModeWriteProxyImpl sensorEncoderDataAcquisitionModeWriteProxy;
	private final SensorAbsEncParameterWriteSDOProxy sensorAbsEncParameterWriteSDOProxy;
	private final ReadSDOProxyImpl<GateInfoSDOTransferObject> sensorGateInfoReadSDOProxy;
	private final ReadSDOProxyImpl<ScopeInfoSDOTransferObject> sensorScopeInfoReadSDOProxy;
	private final SensorInputStreamProxyImpl sensorInputStreamProxy;
	private final SensorEncZeroToZeroReadSDOProxy sensorEncZeroToZeroReadSDOProxy;
	private final SensorIncEncDifferenceReadProxy sensorIncEncDifferenceReadProxy;
	private final SensorParameterWriteSDOProxyImpl sensorParameterWriteSDOProxy;

	/**
	 * Stores every proxy as given without wiring any of them. The caller must follow with
	 * setEtherCATBox and with either newPlcConnection or invalidatePlcConnection, which is what
	 * ConnectivityFacadeImpl.getCommunicationProxy does before it makes the instance available.
	 */
	CommunicationProxyImpl(int sensorIndex, int etherCATPortNumber,
			SensorStatusProxy sensorStatusProxy,
			SensorSpeedProxy sensorSpeedProxy,
			SensorControlWriteProxy sensorControlWriteProxy,
			SensorResetCylinderCylinderReferenceWriteProxy sensorResetCylinderCylinderReferenceWriteProxy,
			SensorScopeDataReadSDOProxy sensorScopeDataSDOReadProxy,
			ReadSDOProxyImpl<ScopeInfoSDOTransferObject> sensorScopeInfoReadSDOProxy,
			ReadSDOProxyImpl<GateInfoSDOTransferObject> sensorGateInfoReadSDOProxy,
			ReadSDOProxyImpl<CamIlluminationInfoSDOTransferObject> sensorCamIlluminationReadSDOProxy,
			WriteSDOProxyImpl<CamIlluminationSettingsSDOTransferObject> sensorCamIlluminationSettingsWriteSDOProxy,
			WriteSDOProxyImpl<MarkfieldSDOTransferObject> sensorMarkFieldWriteSDOProxy,
			SensorAbsEncParameterWriteSDOProxy sensorAbsEncParameterWriteSDOProxy,
			SensorAbsEncInformationReadSDOProxy sensorAbsEncInformationReadSDOProxy,
			SensorEncZeroToZeroReadSDOProxy sensorEncZeroToZeroReadSDOProxy,
			SensorEncoderDataAcquisitionModeWriteProxyImpl sensorEncoderDataAcquisitionModeWriteProxy,
			SensorIncEncDifferenceReadProxy sensorIncEncDifferenceReadProxy,
			SensorInputStreamProxyImpl sensorInputStreamProxy,
			SensorParameterWriteProxy sensorParameterWriteProxy,
			SensorParameterWriteSDOProxyImpl sensorParameterWriteSDOProxy) {
		this.stringRep = "[CommunicationProxyImpl(sensorIndex=" + sensorIndex + ", etherCATPortNumber=" + etherCATPortNumber + ")]";
		this.etherCATPortNumber = etherCATPortNumber;
		this.sensorStatusProxy = sensorStatusProxy;
		this.sensorSpeedProxy = sensorSpeedProxy;
		this.sensorControlWriteProxy = sensorControlWriteProxy;
		this.sensorResetCylinderCylinderReferenceWriteProxy = sensorResetCylinderCylinderReferenceWriteProxy;
		this.sensorScopeDataSDOReadProxy = sensorScopeDataSDOReadProxy;
		this.sensorScopeInfoReadSDOProxy = sensorScopeInfoReadSDOProxy;
		this.sensorGateInfoReadSDOProxy = sensorGateInfoReadSDOProxy;
		this.sensorCamIlluminationReadSDOProxy = sensorCamIlluminationReadSDOProxy;
		this.sensorCamIlluminationSettingsWriteSDOProxy = sensorCamIlluminationSettingsWriteSDOProxy;
		this.sensorMarkFieldWriteSDOProxy = sensorMarkFieldWriteSDOProxy;
		this.sensorAbsEncParameterWriteSDOProxy = sensorAbsEncParameterWriteSDOProxy;
		this.sensorAbsEncInformationReadSDOProxy = sensorAbsEncInformationReadSDOProxy;
		this.sensorEncZeroToZeroReadSDOProxy = sensorEncZeroToZeroReadSDOProxy;
		this.sensorEncoderDataAcquisitionModeWriteProxy = sensorEncoderDataAcquisitionModeWriteProxy;
		this.sensorIncEncDifferenceReadProxy = sensorIncEncDifferenceReadProxy;
		this.sensorInputStreamProxy = sensorInputStreamProxy;
		this.sensorParameterWriteProxy = sensorParameterWriteProxy;
		this.sensorParameterWriteSDOProxy = sensorParameterWriteSDOProxy;
	}

	/**
	 * Like every getter here, returns the proxy stored at construction; reconnects re-point it
	 * through set or unset rather than replacing it, so a reference a caller keeps is still the
	 * one this class updates.
	 */
	@Override
	public TransferObjectWriteProxy<MarkfieldSDOTransferObject> getMarkFieldWriteProxy() {
		return sensorMarkFieldWriteSDOProxy;
	}

	/**
	 * Callers see this proxy only through the WriteProxy interface; its service is the box's read
	 * SDO service, assigned in setEtherCATBox.
	 */
	@Override
	public WriteProxy getAbsoluteEncoderInformationWriteProxy() {
		return sensorAbsEncInformationReadSDOProxy;
	}

	@Override
	public WriteProxy getAbsoluteEncoderParameterWriteProxy() {
		return sensorAbsEncParameterWriteSDOProxy;
	}

	@Override
	public ReadSDOProxy<GateInfoSDOTransferObject> getGateInfoReadSDOProxy() {
		return sensorGateInfoReadSDOProxy;
	}
	
	@Override
	public ReadSDOProxy<ScopeInfoSDOTransferObject> getScopeInfoReadSDOProxy() {
		return sensorScopeInfoReadSDOProxy;
	}
	
	@Override
	public ReadProxyScopeData getScopeDataReadProxy() {
		return sensorScopeDataSDOReadProxy;
	}
	
	@Override
	public TransferObjectWriteProxy<SensorParameterTransferObject> getParameterWriteProxy() {
		return sensorParameterWriteProxy;
	}

	@Override
	public EncoderDataAcquisitionModeWriteProxy getEncoderDataAcquisitionModeWriteProxy() {
		return sensorEncoderDataAcquisitionModeWriteProxy;
	}

	@Override
	public TransferObjectWriteProxy<SensorControlTransferObject> getSensorControlWriteProxy() {
		return sensorControlWriteProxy;
	}

	@Override
	public SensorResetCylinderCylinderReferenceWriteProxy getResetCylinderCylinderReferenceWriteProxy() {
		return sensorResetCylinderCylinderReferenceWriteProxy;
	}

	/**
	 * Delegates to the status proxy on each call instead of caching the Listenable here.
	 */
	@Override
	public Listenable<SensorStatusTransferObject> getSensorStatusListenable() {
		return sensorStatusProxy.getListenable();
	}
	
	@Override
	public Listenable<SensorSpeedTransferObject> getSensorSpeedListenable() {
		return sensorSpeedProxy.getListenable();
	}
	
	@Override
	public ReadSDOProxy<CamIlluminationInfoSDOTransferObject> getIlluminationReadSDOProxy() {
		return sensorCamIlluminationReadSDOProxy;
	}
	
	@Override
	public TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject> getCamIlluminationSettingsWriteProxy() {
		return sensorCamIlluminationSettingsWriteSDOProxy;
	}
	
	@Override
	public InputStreamProxy getInputStreamProxy() {
		return sensorInputStreamProxy;
	}

	/**
	 * As with the absolute encoder information proxy, callers get only the WriteProxy view, while
	 * setEtherCATBox feeds the proxy the box's read SDO service.
	 */
	@Override
	public WriteProxy getEncoderZeroToZeroWriteProxy() {
		return sensorEncZeroToZeroReadSDOProxy;
	}

	@Override
	public Listenable<IncEncDifferenceTransferObject> getIncEncDifferenceListenable() {
		return sensorIncEncDifferenceReadProxy.getListenable();
	}

	@Override
	public String toString() {
		return stringRep;
	}

	/**
	 * Package-private for ConnectivityFacadeImpl, which needs the port to select this sensor's
	 * EtherCAT box.
	 */
	int getEtherCATPortNumber() {
		return etherCATPortNumber;
	}

	@Override
	public SensorParameterSDOWriteProxy getSensorParameterWriteSDOProxy() {
		return sensorParameterWriteSDOProxy;
	}

	/**
	 * Re-points every box-based proxy: the input stream proxy takes the whole box, the six read
	 * proxies take its read SDO service and the four write proxies take its write SDO service. The
	 * steps run in order, so a ConnectivityException from any one of them skips the remaining
	 * steps and propagates to the caller.
	 */
	void setEtherCATBox(EtherCATBox etherCATBox) throws ConnectivityException {
		log.debug(this + ": EtherCATBox " + etherCATBox + " set");
		sensorInputStreamProxy.setEtherCATBox(etherCATBox);
		sensorScopeInfoReadSDOProxy.set(etherCATBox.getReadServiceSDO());
		sensorGateInfoReadSDOProxy.set(etherCATBox.getReadServiceSDO());
		sensorCamIlluminationReadSDOProxy.set(etherCATBox.getReadServiceSDO());
		sensorScopeDataSDOReadProxy.set(etherCATBox.getReadServiceSDO());
		sensorEncZeroToZeroReadSDOProxy.set(etherCATBox.getReadServiceSDO());
		sensorAbsEncInformationReadSDOProxy.set(etherCATBox.getReadServiceSDO());
		sensorMarkFieldWriteSDOProxy.set(etherCATBox.getWriteServiceSDO());
		sensorAbsEncParameterWriteSDOProxy.set(etherCATBox.getWriteServiceSDO());
		sensorCamIlluminationSettingsWriteSDOProxy.set(etherCATBox.getWriteServiceSDO());
		sensorParameterWriteSDOProxy.setWriteServiceSDO(etherCATBox.getWriteServiceSDO());
	}

	/**
	 * Wires the seven PLC-side proxies: the four writers get the WriteService and the three
	 * readers get the ReadService. The SDO proxies are left alone because they follow the EtherCAT
	 * box. A SensorException from any set stops the remaining calls and reaches the caller.
	 */
	void newPlcConnection(ReadService readService, WriteService writeService)
			throws SensorException {
		log.debug(this + ": newPlcConnection");
		sensorEncoderDataAcquisitionModeWriteProxy.set(writeService);
		sensorParameterWriteProxy.set(writeService);
		sensorControlWriteProxy.set(writeService);
		sensorResetCylinderCylinderReferenceWriteProxy.set(writeService);
		sensorStatusProxy.set(readService);
		sensorSpeedProxy.set(readService);
		sensorIncEncDifferenceReadProxy.set(readService);
	}

	/**
	 * Unsets exactly the seven proxies that newPlcConnection sets, leaving the box-based proxies
	 * on whatever box they last received.
	 */
	void invalidatePlcConnection() {
		log.debug(this + ": invalidatePlcConnection");
		sensorEncoderDataAcquisitionModeWriteProxy.unset();
		sensorParameterWriteProxy.unset();
		sensorControlWriteProxy.unset();
		sensorResetCylinderCylinderReferenceWriteProxy.unset();
		sensorStatusProxy.unset();
		sensorSpeedProxy.unset();
		sensorIncEncDifferenceReadProxy.unset();
	}
}
