package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorControlTransferObject;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeScalingSDOTransferObject;

/**
 * Gives access to one sensor through write proxies that send transfer objects and SDO read proxies
 * that read with or without a listener. It also offers listenables that push incoming data and a
 * stream proxy for controller variables. An instance comes from
 * ConnectivityFacade.getCommunicationProxy for one sensor index and its configuration, so proxies
 * from different instances address different sensors.
 */
public interface CommunicationProxy {

	/**
	 * @return an accessor (read/write proxy) to read/write markfield transfer objects
	 * 		from/into the sensor
	 */
	TransferObjectWriteProxy<MarkfieldSDOTransferObject> getMarkFieldWriteProxy();

	/**
	 * @return the cam illumination settings
	 */
	TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject> getCamIlluminationSettingsWriteProxy();

	/**
	 * @return the write proxy to write the absolute encoder info sdo
	 */
	WriteProxy getAbsoluteEncoderInformationWriteProxy();

	/**
	 * @return the write proxy to write the absolute param sdo
	 */
	WriteProxy getAbsoluteEncoderParameterWriteProxy();

	/**
	 * @return the sdo read proxy to read gate info
	 */
	ReadSDOProxy<GateInfoSDOTransferObject> getGateInfoReadSDOProxy();

	/**
	 * gets the data acqusition mode write proxy
	 */
	EncoderDataAcquisitionModeWriteProxy getEncoderDataAcquisitionModeWriteProxy();

	/**
	 * gets the sensor scope buffer read proxy
	 */
	ReadSDOProxy<ScopeInfoSDOTransferObject> getScopeInfoReadSDOProxy();

	/**
	 * gets the scope read proxy to get the scoped current image
	 */
	ReadProxyScopeData getScopeDataReadProxy();

	/**
	 * gets the parameter write proxy
	 */
	TransferObjectWriteProxy<SensorParameterTransferObject> getParameterWriteProxy();

	/**
	 * @return the listenable which can be registered to get notified incase a new incremental encoder difference measuring happened
	 */
	Listenable<IncEncDifferenceTransferObject> getIncEncDifferenceListenable();

	/**
	 * @return the sensor control object(s)
	 */
	TransferObjectWriteProxy<SensorControlTransferObject> getSensorControlWriteProxy();

	/**
	 * @return the listenable to get to know about speed and acceleration from the sensor
	 */
	Listenable<SensorSpeedTransferObject> getSensorSpeedListenable();

	/**
	 * Listeners registered here receive SensorStatusTransferObject updates from the sensor.
	 */
	Listenable<SensorStatusTransferObject> getSensorStatusListenable();

	/**
	 * @return the input stream proxy to access streams of the controller
	 */
	InputStreamProxy getInputStreamProxy();

	/**
	 * @return the write proxy to write the encoder zero to zero command
	 */
	WriteProxy getEncoderZeroToZeroWriteProxy();

	/**
	 * @return the write proxy to write the reset value for the cylinder settings reference
	 */
	WriteProxy getResetCylinderCylinderReferenceWriteProxy();

	/**
	 * @return the read proxy of the camera illumination info
	 */
	ReadSDOProxy<CamIlluminationInfoSDOTransferObject> getIlluminationReadSDOProxy();

	/**
	 * @return the sensor parameter SDO write proxy
	 */
	SensorParameterSDOWriteProxy getSensorParameterWriteSDOProxy();

	/**
	 * Writes the scope scaling (auto, minimum and maximum of both tracks) to the sensor box.
	 */
	TransferObjectWriteProxy<ScopeScalingSDOTransferObject> getScopeScalingSettings();

}
