/*
 * Builds a fixed catalogue of CANopen SDO definitions once, at construction, and hands it out as a
 * map from each SDO's transfer-object class to the SDO instance itself. The constructor creates
 * the empty HashMap and then calls the fill method. That method creates each SDO type, asks it for
 * its transfer class and stores it under that key. Nothing here adds or removes entries
 * afterwards, and getSDOMap returns the same map object on each call. The plugin creates one
 * instance as a field and registers it under the CANopenSDOs interface name, so every lookup
 * through that interface reaches this single map.
 */
package de.melvelor.register.twincat.impl.canopen;

import de.melvelor.connectivity.api.canopen.sdo.CANopenSDOs;
import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.register.twincat.impl.canopen.sdo.absenc.AbsEncK5868CANopenCommunicationParameterSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.absenc.AbsEncK5868MeasuringUnitsPerRevolutionSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.absenc.AbsEncK5868OperatingParametersSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.absenc.AbsEncK5868PresetValueSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.absenc.AbsEncK5868StoreParametersSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.absenc.AbsEncK5868TotalMeasuringRangeSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.incenc.IncEncEL5101ENCSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.motor.MotorEL2521FeatureBitsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.motor.MotorEL2521UserSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.SensorAbsEncoderInfoSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.SensorCamIlluminationInfoSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.SensorCamIlluminationSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.SensorCylinderInfoSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.SensorGateDefinitionSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.SensorGateInfoSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.SensorScopeInfoSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.SensorAdcConSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.SensorCylinderPosSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.SensorCylinderSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.SensorFormatSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.SensorGearSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.SensorRtiDelaySDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.SensorWebDetectSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.amr.SensorAmrBlockSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.amr.SensorAmrBlockSizeYSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.amr.SensorAmrControlSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.amr.SensorAmrSymSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.camera.SensorCamMeasureSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.camera.SensorCamMountingSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.camera.SensorCamSensorSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.camera.SensorLiveImageSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.encoder.SensorAbsEncoderParameterSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.encoder.SensorAbsEncoderSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.encoder.SensorEncoderSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark.SensorMarkDefSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark.SensorMarkMeasureSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark.SensorMarkSetPosXSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark.SensorMarkSetPosYSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark.SensorMarkSettingsSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter.mark.SensorSyncMarkSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata.SensorScopeDataB1SDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata.SensorScopeDataB2SDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata.SensorScopeDataG1SDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata.SensorScopeDataG2SDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata.SensorScopeDataR1SDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata.SensorScopeRangeDefinitionSDO;
import de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata.SensorScopeDataR2SDO;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers find an SDO by the class they want to transfer. For example, getSDOMap().get(c), where c
 * is what SensorGearSettingsSDO returns from getTransferObject, yields that gearSettings instance.
 * A class that no SDO here reports gives null.
 */
public class CANopenSDOsImpl implements CANopenSDOs {
  
  /**
   * Keyed by transfer-object class. Because it is a HashMap, iterating it does not follow the
   * order of the put calls below, and it can hold only one entry per class.
   */
  private final Map<Class<?>, SDO> sdoMap;
  
  /**
   * The map must be allocated before the fill method runs, because that method writes straight
   * into sdoMap, which would still be null otherwise.
   */
  public CANopenSDOsImpl() {
    sdoMap = new HashMap<>();
    creatSDOSet();
  }
  
  /**
   * Creates 47 SDO instances, one per type, in groups: sensor info, scope data, encoder, gear,
   * cylinder, format and other sensor parameters, marks, AMR, camera, then the motor, incremental
   * encoder and absolute encoder SDOs. Each is stored under the class returned by its
   * getTransferObject. HashMap.put replaces an existing value, so if two SDOs reported the same
   * transfer class, only the later one would remain and the map would hold fewer than 47 entries.
   */
  private void creatSDOSet() {
    // The key is read from the instance just built, so it always matches the SDO stored with it.
    // Adding a new SDO type needs only another create-and-put pair like this one.
    SensorScopeInfoSDO sensorScopeInfo = new SensorScopeInfoSDO();
    sdoMap.put(sensorScopeInfo.getTransferObject(), sensorScopeInfo);
    
    SensorCylinderInfoSDO cylinderInfo = new SensorCylinderInfoSDO();
    sdoMap.put(cylinderInfo.getTransferObject(), cylinderInfo);
    
    SensorAbsEncoderInfoSDO absEncoderInfo = new SensorAbsEncoderInfoSDO();
    sdoMap.put(absEncoderInfo.getTransferObject(), absEncoderInfo);
    
    SensorCamIlluminationInfoSDO sensorCamIlluminationInfo = new SensorCamIlluminationInfoSDO();
    sdoMap.put(sensorCamIlluminationInfo.getTransferObject(), sensorCamIlluminationInfo);
    
    SensorCamIlluminationSettingsSDO sensorCamIlluminationSettings = new SensorCamIlluminationSettingsSDO();
    sdoMap.put(sensorCamIlluminationSettings.getTransferObject(), sensorCamIlluminationSettings);
    
    SensorGateInfoSDO sensorGateInfo = new SensorGateInfoSDO();
    sdoMap.put(sensorGateInfo.getTransferObject(), sensorGateInfo);
    
    SensorGateDefinitionSDO sensorGateDefinition = new SensorGateDefinitionSDO();
    sdoMap.put(sensorGateDefinition.getTransferObject(), sensorGateDefinition);
    
    // The six scope-data SDOs R1, G1, B1, R2, G2 and B2 are separate types, and each keeps its own
    // entry only as long as their transfer classes differ.
    SensorScopeDataR1SDO sensorScopeDataR1 = new SensorScopeDataR1SDO();
    sdoMap.put(sensorScopeDataR1.getTransferObject(), sensorScopeDataR1);
    
    SensorScopeDataG1SDO sensorScopeDataG1 = new SensorScopeDataG1SDO();
    sdoMap.put(sensorScopeDataG1.getTransferObject(), sensorScopeDataG1);
    
    SensorScopeDataB1SDO sensorScopeDataB1 = new SensorScopeDataB1SDO();
    sdoMap.put(sensorScopeDataB1.getTransferObject(), sensorScopeDataB1);
    
    SensorScopeDataR2SDO sensorScopeDataR2 = new SensorScopeDataR2SDO();
    sdoMap.put(sensorScopeDataR2.getTransferObject(), sensorScopeDataR2);
    
    SensorScopeDataG2SDO sensorScopeDataG2 = new SensorScopeDataG2SDO();
    sdoMap.put(sensorScopeDataG2.getTransferObject(), sensorScopeDataG2);
    
    SensorScopeDataB2SDO sensorScopeDataB2 = new SensorScopeDataB2SDO();
    sdoMap.put(sensorScopeDataB2.getTransferObject(), sensorScopeDataB2);

    SensorScopeRangeDefinitionSDO sensorScopeRangeDefinition = new SensorScopeRangeDefinitionSDO();
    sdoMap.put(sensorScopeRangeDefinition.getTransferObject(), sensorScopeRangeDefinition);
    
    // The encoder group has three separate types, general encoder settings plus absolute encoder
    // parameter and settings. Lookup is by exact class key, so a caller must use the transfer
    // class of the one it wants.
    SensorEncoderSettingsSDO encoderSettings = new SensorEncoderSettingsSDO();
    sdoMap.put(encoderSettings.getTransferObject(), encoderSettings);
    
    SensorAbsEncoderParameterSDO absEncoderParameter = new SensorAbsEncoderParameterSDO();
    sdoMap.put(absEncoderParameter.getTransferObject(), absEncoderParameter);
    
    SensorAbsEncoderSettingsSDO absEncoderSettings = new SensorAbsEncoderSettingsSDO();
    sdoMap.put(absEncoderSettings.getTransferObject(), absEncoderSettings);
    
    SensorGearSettingsSDO gearSettings = new SensorGearSettingsSDO();
    sdoMap.put(gearSettings.getTransferObject(), gearSettings);
    
    SensorCylinderSettingsSDO cylinderSettings = new SensorCylinderSettingsSDO();
    sdoMap.put(cylinderSettings.getTransferObject(), cylinderSettings);
    
    SensorCylinderPosSettingsSDO cylinderPosSettings = new SensorCylinderPosSettingsSDO();
    sdoMap.put(cylinderPosSettings.getTransferObject(), cylinderPosSettings);
    
    SensorFormatSettingsSDO formatSettings = new SensorFormatSettingsSDO();
    sdoMap.put(formatSettings.getTransferObject(), formatSettings);
    
    SensorAdcConSDO adcCon = new SensorAdcConSDO();
    sdoMap.put(adcCon.getTransferObject(), adcCon);
    
    SensorRtiDelaySDO rtiDelay = new SensorRtiDelaySDO();
    sdoMap.put(rtiDelay.getTransferObject(), rtiDelay);
    
    SensorWebDetectSDO webDetect = new SensorWebDetectSDO();
    sdoMap.put(webDetect.getTransferObject(), webDetect);

    // The six mark SDOs follow. The X and Y set positions are distinct types, so each is reached
    // through its own transfer class.
    SensorMarkSettingsSDO markSettings = new SensorMarkSettingsSDO();
    sdoMap.put(markSettings.getTransferObject(), markSettings);
    
    SensorMarkSetPosXSDO markSetPosX = new SensorMarkSetPosXSDO();
    sdoMap.put(markSetPosX.getTransferObject(), markSetPosX);

    SensorMarkSetPosYSDO markSetPosY = new SensorMarkSetPosYSDO();
    sdoMap.put(markSetPosY.getTransferObject(), markSetPosY);

    SensorMarkMeasureSDO markMeasure = new SensorMarkMeasureSDO();
    sdoMap.put(markMeasure.getTransferObject(), markMeasure);

    SensorMarkDefSDO markDef = new SensorMarkDefSDO();
    sdoMap.put(markDef.getTransferObject(), markDef);

    SensorSyncMarkSDO syncMark = new SensorSyncMarkSDO();
    sdoMap.put(syncMark.getTransferObject(), syncMark);

    // The four AMR SDOs are registered like all the others. The grouping exists only in this
    // listing and is not kept in the map.
    SensorAmrControlSDO amrControl = new SensorAmrControlSDO();
    sdoMap.put(amrControl.getTransferObject(), amrControl);

    SensorAmrBlockSDO amrBlock = new SensorAmrBlockSDO();
    sdoMap.put(amrBlock.getTransferObject(), amrBlock);

    SensorAmrBlockSizeYSDO amrBlockSizeY = new SensorAmrBlockSizeYSDO();
    sdoMap.put(amrBlockSizeY.getTransferObject(), amrBlockSizeY);

    SensorAmrSymSDO amrSym = new SensorAmrSymSDO();
    sdoMap.put(amrSym.getTransferObject(), amrSym);
    
    SensorCamSensorSettingsSDO camSensorSettings = new SensorCamSensorSettingsSDO();
    sdoMap.put(camSensorSettings.getTransferObject(), camSensorSettings);
    
    SensorCamMeasureSettingsSDO camMeasureSettings = new SensorCamMeasureSettingsSDO();
    sdoMap.put(camMeasureSettings.getTransferObject(), camMeasureSettings);
    
    SensorCamMountingSettingsSDO camMountingSettings = new SensorCamMountingSettingsSDO();
    sdoMap.put(camMountingSettings.getTransferObject(), camMountingSettings);
    
    SensorLiveImageSettingsSDO liveImageSettings = new SensorLiveImageSettingsSDO();
    sdoMap.put(liveImageSettings.getTransferObject(), liveImageSettings);
    
    //Motor SDO
    MotorEL2521FeatureBitsSDO el2521FeatureBits = new MotorEL2521FeatureBitsSDO();
    // Device SDOs go into the same map as the sensor ones, so a lookup cannot tell device from
    // sensor SDOs; only the transfer class decides.
    sdoMap.put(el2521FeatureBits.getTransferObject(), el2521FeatureBits);
    
    MotorEL2521UserSettingsSDO el2521UserSettings = new MotorEL2521UserSettingsSDO();
    sdoMap.put(el2521UserSettings.getTransferObject(), el2521UserSettings);
    
    //IncEnc SDO
    IncEncEL5101ENCSettingsSDO el5101ENCSettings = new IncEncEL5101ENCSettingsSDO();
    sdoMap.put(el5101ENCSettings.getTransferObject(), el5101ENCSettings);
           
        
    //AbsEnc SDO
    AbsEncK5868StoreParametersSDO k5868StoreParameters = new  AbsEncK5868StoreParametersSDO();
    // Each of the six absolute-encoder SDOs is an independent instance. This class stores only
    // references and shares no state between them.
    sdoMap.put(k5868StoreParameters .getTransferObject(), k5868StoreParameters );
    
    AbsEncK5868OperatingParametersSDO k5868OperatingParameters = new  AbsEncK5868OperatingParametersSDO();
    sdoMap.put(k5868OperatingParameters .getTransferObject(), k5868OperatingParameters );
    
    AbsEncK5868MeasuringUnitsPerRevolutionSDO k5868MeasuringUnitsPerRevolution = new  AbsEncK5868MeasuringUnitsPerRevolutionSDO();
    sdoMap.put(k5868MeasuringUnitsPerRevolution.getTransferObject(), k5868MeasuringUnitsPerRevolution );
    
    AbsEncK5868TotalMeasuringRangeSDO k5868TotalMeasuringRange = new  AbsEncK5868TotalMeasuringRangeSDO();
    sdoMap.put(k5868TotalMeasuringRange .getTransferObject(), k5868TotalMeasuringRange );
    
    AbsEncK5868PresetValueSDO k5868PresetValue = new  AbsEncK5868PresetValueSDO();
    sdoMap.put(k5868PresetValue.getTransferObject(), k5868PresetValue );
    
    AbsEncK5868CANopenCommunicationParameterSDO k5868CANopenCommunicationParameter = new  AbsEncK5868CANopenCommunicationParameterSDO();
    // This is the last put. Once the fill method returns the constructor completes, and the
    // contents stay as built unless a caller changes them through getSDOMap.
    sdoMap.put(k5868CANopenCommunicationParameter.getTransferObject(), k5868CANopenCommunicationParameter );
    
  }
  
  @Override
  public Map<Class<?>, SDO> getSDOMap() {
    return sdoMap;
  }
}
