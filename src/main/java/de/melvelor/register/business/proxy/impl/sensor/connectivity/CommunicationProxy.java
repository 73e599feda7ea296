package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;

/**
 * provides all necessary objects to communicate with physical sensor.
 */
public interface CommunicationProxy {

  /**
   * returns sdo object to handle markField data
   */
  TransferObjectWriteProxy<MarkfieldSDOTransferObject> getMarkFieldWriteProxy();

  /**
   * returns sdo object to handle cam illumination.
   */
  TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject> getCamIlluminationSettingsWriteProxy();

  /**
   * Returns sdo write proxy to write absolute encoder information.
   */
  WriteProxy getAbsoluteEncoderInformationWriteProxy();

  /**
   * Returns sdo write proxy to write absolute encoder parameter.
   */
  WriteProxy getAbsoluteEncoderParameterWriteProxy();

  /**
   * Returns sdo read proxy for gate information.
   */
  ReadSDOProxy<GateInfoSDOTransferObject> getGateInfoReadSDOProxy();

  /**
   * Returns sdo read proxy for scope information.
   */
  ReadSDOProxy<ScopeInfoSDOTransferObject> getScopeInfoReadSDOProxy();

  /**
   * Returns scope data read proxy.
   */
  ReadProxyScopeData getScopeDataReadProxy();
  
  /**
   * Returns sensor parameter write proxy.
   */
  TransferObjectWriteProxy<SensorParameterTransferObject> getParameterWriteProxy();

  /**
   * Returns encoder data acquisition mode write proxy.
   */
  EncoderDataAcquisitionModeWriteProxy getEncoderDataAcquisitionModeWriteProxy();

  /**
   * Returns sensor control write proxy.
   */
  TransferObjectWriteProxy<SensorControlTransferObject> getSensorControlWriteProxy();

  /**
   * Returns sensor status listenable.
   */
  Listenable<SensorStatusTransferObject> getSensorStatusListenable();

  /**
   * Returns live image data input stream proxy.
   */
  InputStreamProxy getInputStreamProxy();

  /**
   * Returns write proxy for encoder zero.
   */
  WriteProxy getEncoderZeroToZeroWriteProxy();

  /**
   * Returns write proxy to reset the cylinder reference.
   */
  WriteProxy getResetCylinderCylinderReferenceWriteProxy();

  /**
   * Returns sensor speed listenable.
   */
  Listenable<SensorSpeedTransferObject> getSensorSpeedListenable();

  /**
   * Returns increment encoder difference listenable.
   */
  Listenable<IncEncDifferenceTransferObject> getIncEncDifferenceListenable();

  /**
   * Returns sdo read proxy for cam illumination.
   */
  ReadSDOProxy<CamIlluminationInfoSDOTransferObject> getIlluminationReadSDOProxy();

  /**
   * Returns sensor parameter write SDO proxy.
   */
  SensorParameterSDOWriteProxy getSensorParameterWriteSDOProxy();

}
