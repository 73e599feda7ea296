/*
 * Groups the write proxies for the sensor's parameter SDOs, with one getter per SDO type, plus a
 * write() that its own doc says writes all states to the local object dictionary. Each getter
 * returns a TransferObjectWriteProxy whose getTransferObject() gives the object to edit and whose
 * write() sends it. MarkCenterGateRuntimeWriter follows that order on a proxy of the type
 * getMarkMeasure returns, setting the mark center before writing. Which object each getter
 * returns, and how those objects relate to the bulk write(), is up to the implementing class.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.canopen.api.sdo.sensor.parameter.AdcConSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.CylinderPosSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.CylinderSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.FormatSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.GearSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.RtiDelaySDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.WebDetectSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrBlockSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrBlockSizeYSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrControlSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.amr.AmrSymSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamMeasureSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamMountingSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamSensorSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.LiveImageSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.AbsEncoderSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.EncoderSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkDefSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSetPosXSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSetPosYSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSettingsSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.SyncMarkSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * provides write proxies for the single sensor parameter SDOs.
 */
public interface SensorParameterSDOWriteProxy {

  /**
   * AMR group: block, block size Y, control and symmetry SDOs, each behind its own proxy so one
   * can be written without the others.
   */
  TransferObjectWriteProxy<AmrBlockSDOTransferObject> getAmrBlock();

  TransferObjectWriteProxy<AmrBlockSizeYSDOTransferObject> getAmrBlockSizeY();

  TransferObjectWriteProxy<AmrControlSDOTransferObject> getAmrControl();

  TransferObjectWriteProxy<AmrSymSDOTransferObject> getAmrSym();

  /**
   * Camera group: measure, mounting and sensor settings, followed by live image settings.
   */
  TransferObjectWriteProxy<CamMeasureSettingsSDOTransferObject> getCameraMeasureSettings();

  TransferObjectWriteProxy<CamMountingSettingsSDOTransferObject> getCameraMountingSettings();

  TransferObjectWriteProxy<CamSensorSettingsSDOTransferObject> getCameraSensorSettings();

  TransferObjectWriteProxy<LiveImageSettingsSDOTransferObject> getLiveImageSettings();

  /**
   * Mark group: definition, measure, set positions in X and Y, settings and sync mark.
   */
  TransferObjectWriteProxy<MarkDefSDOTransferObject> getMarkDefinition();

  /**
   * Same transfer object type on which MarkCenterGateRuntimeWriter sets the mark center before
   * calling write().
   */
  TransferObjectWriteProxy<MarkMeasureSDOTransferObject> getMarkMeasure();

  TransferObjectWriteProxy<MarkSetPosXSDOTransferObject> getMarkSetPosX();

  TransferObjectWriteProxy<MarkSetPosYSDOTransferObject> getMarkSetPosY();

  TransferObjectWriteProxy<MarkSettingsSDOTransferObject> getMarkSettings();

  TransferObjectWriteProxy<SyncMarkSDOTransferObject> getSyncMark();

  /**
   * Encoder group: absolute encoder settings and encoder settings are separate SDOs with separate
   * proxies.
   */
  TransferObjectWriteProxy<AbsEncoderSettingsSDOTransferObject> getAbsEncoderSettings();

  TransferObjectWriteProxy<EncoderSettingsSDOTransferObject> getEncoderSettings();

  /**
   * Remaining single-SDO proxies: AdcCon, cylinder settings, cylinder position settings, format,
   * gear, RtiDelay and WebDetect.
   */
  TransferObjectWriteProxy<AdcConSDOTransferObject> getAdcCon();

  TransferObjectWriteProxy<CylinderSettingsSDOTransferObject> getCylinderSettings();

  TransferObjectWriteProxy<CylinderPosSettingsSDOTransferObject> getCylinderPosSettings();

  TransferObjectWriteProxy<FormatSettingsSDOTransferObject> getFormatSettings();

  TransferObjectWriteProxy<GearSettingsSDOTransferObject> getGearSettings();

  TransferObjectWriteProxy<RtiDelaySDOTransferObject> getRtiDelay();

  /**
   * Last getter; the write() after it is called on this interface itself rather than on a single
   * proxy, and like each proxy's write() it throws SensorException.
   */
  TransferObjectWriteProxy<WebDetectSDOTransferObject> getWebDetect();

  /**
   * Writes all states to local object dictionary.
   */
  void write() throws SensorException;
}
