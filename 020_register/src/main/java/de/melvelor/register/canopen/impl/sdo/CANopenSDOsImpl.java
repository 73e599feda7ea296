/*
 * Builds, once per instance, a lookup table from transfer-object classes to the SDO descriptors
 * for them, and hands that table to callers through the CANopenSDOs interface. The constructor
 * creates an empty HashMap and then fills it by creating each SDO object in turn and keying it by
 * the class its getTransferObject returns. Forty-six SDO objects are created, so the map holds at
 * most forty-six entries, and fewer if two of them report the same class, since a later put
 * replaces the earlier one. Nothing here adds or removes entries after construction, but the map
 * is returned without wrapping, so callers share it and can change it.
 */
package de.melvelor.register.canopen.impl.sdo;

import de.melvelor.connectivity.api.canopen.sdo.CANopenSDOs;
import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.register.canopen.impl.sdo.absenc.AbsEncK5868MeasuringUnitsPerRevolutionSDO;
import de.melvelor.register.canopen.impl.sdo.absenc.AbsEncK5868OperatingParametersSDO;
import de.melvelor.register.canopen.impl.sdo.absenc.AbsEncK5868PresetValueSDO;
import de.melvelor.register.canopen.impl.sdo.absenc.AbsEncK5868StoreParametersSDO;
import de.melvelor.register.canopen.impl.sdo.absenc.AbsEncK5868TotalMeasuringRangeSDO;
import de.melvelor.register.canopen.impl.sdo.absenc.canopen.AbsEncK5868CANopenCommunicationParameterSDO;
import de.melvelor.register.canopen.impl.sdo.incenc.IncEncEL5101ENCSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.motor.MotorEL2521FeatureBitsSDO;
import de.melvelor.register.canopen.impl.sdo.motor.MotorEL2521UserSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.SensorAbsEncoderInfoSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.SensorCamIlluminationInfoSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.SensorCamIlluminationSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.SensorCylinderInfoSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.SensorGateDefinitionSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.SensorGateInfoSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.SensorScopeInfoSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.SensorAdcConSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.SensorCylinderPosSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.SensorCylinderSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.SensorFormatSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.SensorGearSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.SensorRtiDelaySDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.SensorWebDetectSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr.SensorAmrBlockSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr.SensorAmrBlockSizeYSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr.SensorAmrControlSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.amr.SensorAmrSymSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera.SensorCamMeasureSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera.SensorCamMountingSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera.SensorCamSensorSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.camera.SensorLiveImageSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.encoder.SensorAbsEncoderParameterSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.encoder.SensorAbsEncoderSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.encoder.SensorEncoderSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark.SensorMarkDefSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark.SensorMarkMeasureSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark.SensorMarkSetPosXSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark.SensorMarkSetPosYSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark.SensorMarkSettingsSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark.SensorSyncMarkSDO;
import de.melvelor.register.canopen.impl.sdo.sensor.scopedata.SensorScopeDataB1SDO;
import de.melvelor.register.canopen.impl.sdo.sensor.scopedata.SensorScopeDataB2SDO;
import de.melvelor.register.canopen.impl.sdo.sensor.scopedata.SensorScopeDataG1SDO;
import de.melvelor.register.canopen.impl.sdo.sensor.scopedata.SensorScopeDataG2SDO;
import de.melvelor.register.canopen.impl.sdo.sensor.scopedata.SensorScopeDataR1SDO;
import de.melvelor.register.canopen.impl.sdo.sensor.scopedata.SensorScopeDataR2SDO;

import java.util.HashMap;
import java.util.Map;

public class CANopenSDOsImpl implements CANopenSDOs {

	/**
	 * Keys are Class objects, so a lookup matches only the exact class an SDO reported: asking
	 * with a subclass, or with a class that implements the key interface, returns null rather than
	 * the SDO. Values are the single SDO instances created in creatSDOSet, and everyone holding
	 * this map shares them.
	 */
	private final Map<Class<?>, SDO> sdoMap;

	public CANopenSDOsImpl() {
		// The map must exist before creatSDOSet runs, because that method writes into it; calling
		// it first would throw a NullPointerException on the first put.
		sdoMap = new HashMap<Class<?>, SDO>();
		// All SDO objects are built eagerly here, so their construction cost, and any exception
		// thrown by an SDO constructor, surfaces when this object is created rather than at the
		// first lookup.
		creatSDOSet();
	}

	// Registers every known SDO, keyed by its transfer object class.
	private void creatSDOSet() {
		// The info and gate SDOs come first. Their order relative to later entries matters only if
		// two SDOs share a transfer-object class, in which case the later put silently wins.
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
		
		// The six scope-data SDOs, R1 through B2, are separate objects, and each keeps its own
		// entry only as long as the transfer-object classes they report differ.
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
		
		// Parameter SDOs from the encoder package and the general sensor parameter package follow.
		// Like every entry, each is stored under whatever class its getTransferObject call returns
		// at this moment.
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
		
		// Mark-related parameter SDOs. A null transfer-object class would still be accepted as a
		// key, since HashMap allows one null key, and a second null would overwrite the first.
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
		
		// The four AMR parameter SDOs, each registered as its own entry keyed by its
		// transfer-object class.
		SensorAmrControlSDO amrControl = new SensorAmrControlSDO();
		sdoMap.put(amrControl.getTransferObject(), amrControl);
		
		SensorAmrBlockSDO amrBlock = new SensorAmrBlockSDO();
		sdoMap.put(amrBlock.getTransferObject(), amrBlock);
		
		SensorAmrBlockSizeYSDO amrBlockSizeY = new SensorAmrBlockSizeYSDO();
		sdoMap.put(amrBlockSizeY.getTransferObject(), amrBlockSizeY);
		
		SensorAmrSymSDO amrSym = new SensorAmrSymSDO();
		sdoMap.put(amrSym.getTransferObject(), amrSym);
		
		// Camera parameter SDOs, including the live-image settings. After this block, every SDO
		// imported from the sensor packages is registered.
		SensorCamSensorSettingsSDO camSensorSettings = new SensorCamSensorSettingsSDO();
		sdoMap.put(camSensorSettings.getTransferObject(), camSensorSettings);
		
		SensorCamMeasureSettingsSDO camMeasureSettings = new SensorCamMeasureSettingsSDO();
		sdoMap.put(camMeasureSettings.getTransferObject(), camMeasureSettings);
		
		SensorCamMountingSettingsSDO camMountingSettings = new SensorCamMountingSettingsSDO();
		sdoMap.put(camMountingSettings.getTransferObject(), camMountingSettings);
		
		SensorLiveImageSettingsSDO liveImageSettings = new SensorLiveImageSettingsSDO();
		sdoMap.put(liveImageSettings.getTransferObject(), liveImageSettings);
		
		// Device SDOs from the motor and incenc packages follow the sensor entries, using the same
		// map and key scheme.
		MotorEL2521FeatureBitsSDO el2521FeatureBits = new MotorEL2521FeatureBitsSDO();
		sdoMap.put(el2521FeatureBits.getTransferObject(), el2521FeatureBits);
		
		MotorEL2521UserSettingsSDO el2521UserSettings = new MotorEL2521UserSettingsSDO();
		sdoMap.put(el2521UserSettings.getTransferObject(), el2521UserSettings);
		
		IncEncEL5101ENCSettingsSDO el5101ENCSettings = new IncEncEL5101ENCSettingsSDO();
		sdoMap.put(el5101ENCSettings.getTransferObject(), el5101ENCSettings);
		
		// The K5868 SDOs from the absenc package close the list. The last one comes from its
		// canopen subpackage but is stored the same way.
		AbsEncK5868StoreParametersSDO k5868StoreParameters = new AbsEncK5868StoreParametersSDO();
		sdoMap.put(k5868StoreParameters.getTransferObject(), k5868StoreParameters);
		
		AbsEncK5868OperatingParametersSDO k5868OperatingParameters = new AbsEncK5868OperatingParametersSDO();
		sdoMap.put(k5868OperatingParameters.getTransferObject(), k5868OperatingParameters);
		
		AbsEncK5868MeasuringUnitsPerRevolutionSDO k5868MeasuringUnitsPerRevolution = new AbsEncK5868MeasuringUnitsPerRevolutionSDO();
		sdoMap.put(k5868MeasuringUnitsPerRevolution.getTransferObject(), k5868MeasuringUnitsPerRevolution);
		
		AbsEncK5868TotalMeasuringRangeSDO k5868TotalMeasuringRange = new AbsEncK5868TotalMeasuringRangeSDO();
		sdoMap.put(k5868TotalMeasuringRange.getTransferObject(), k5868TotalMeasuringRange);
		
		AbsEncK5868PresetValueSDO k5868PresetValue = new AbsEncK5868PresetValueSDO();
		sdoMap.put(k5868PresetValue.getTransferObject(), k5868PresetValue);
		
		AbsEncK5868CANopenCommunicationParameterSDO k5868CANopenCommunicationParameter = new AbsEncK5868CANopenCommunicationParameterSDO();
		sdoMap.put(k5868CANopenCommunicationParameter.getTransferObject(), k5868CANopenCommunicationParameter);
	}

	/**
	 * Returns the same HashMap instance on every call, not a copy, so an entry one caller puts or
	 * removes is seen by all others using this object. A lookup for a class that was never
	 * registered yields null.
	 */
	@Override
	public Map<Class<?>, SDO> getSDOMap() {
		return sdoMap;
	}

}
