/*
 * Holds the fixed, read-only setup of one sensor: its box and indexes, encoder and signal-source
 * kinds, mechanical settings, camera variant and measuring limits, all set once in the constructor
 * and read back through getters. The nested marker interfaces and enums describe the options a
 * configuration can hold. Two methods derive values instead of returning a field: one tells from
 * the mark limit whether a serial absolute encoder is supported, and the other narrows the mark
 * limit by measuring method. The constructor does no checks and keeps each argument as given.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageProperties;

public class SensorConfiguration {
    private final BoxId sensorBoxId;
    private final int sensorConfigurationIndex;
    /**
     * Identification type nested in Sensor; stored as given and returned by
     * getSensorIdentification.
     */
    private final Sensor.SensorIdentification sensorIdentification;
    private final int mountedAtPrintUnitIndex;

    private final DisplaySensingHeadPosition displaySensingHeadPosition;
    private final AbsoluteEncoderType absoluteEncoderType;

    private final GearRatio gearRatio;
    private final CylinderPosSettings cylinderPosSettings;

    private final SensorConfigurationVariant sensorConfigurationVariant;
    private final WebDetection webDetection;
    /**
     * Whole micrometres; nothing here checks the sign or range.
     */
    private final int measuringPointToPrintingLineMicrometer;
    private final SignalSource signalSourceChannelOne;
    private final SignalSource signalSourceChannelTwo;
    private final MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks;
    private final RequestImageProperties requestImageProperties;
    private final ScaleValues scaleValues;

    /**
     * Whole milliseconds, returned unchanged by getUnevenGearRatioCorrectionTimeoutMs.
     */
    private final int unevenGearRatioCorrectionTimeoutMs;
    /**
     * Plain int whose meaning is set by its callers; it is stored and returned as given.
     */
    private final int masterSensorForGateFollowing;
    private final boolean enableSequentialMeasurement;
    private final boolean enableContrastEnhancement;

    /**
     * Arguments are not in field order: mountedAtPrintUnitIndex comes before sensorIdentification,
     * and absoluteEncoderType before displaySensingHeadPosition, so callers that pass them
     * positionally must keep to this order. Nothing is validated, and null is accepted for every
     * object argument.
     */
    public SensorConfiguration(BoxId sensorConfigurationBoxId, int sensorConfigurationIndex, int mountedAtPrintUnitIndex, Sensor.SensorIdentification sensorIdentification,
                               AbsoluteEncoderType absoluteEncoderType, DisplaySensingHeadPosition displaySensingHeadPosition, GearRatio gearRatio, CylinderPosSettings cylinderPosSettings,
                               SensorConfigurationVariant sensorConfigurationVariant, WebDetection webDetection, int measuringPointToPrintingLineMicrometer,
                               SignalSource signalSourceChannelOne, SignalSource signalSourceChannelTwo, MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks,
                               RequestImageProperties requestImageProperties,ScaleValues scaleValues,int unevenGearRatioCorrectionTimeoutMs,
                               int masterSensorForGateFollowing, boolean enableSequentialMeasurement,
                               boolean enableContrastEnhancement) {
        // The parameter is named sensorConfigurationBoxId, but it fills sensorBoxId, which
        // getBoxId returns.
        sensorBoxId = sensorConfigurationBoxId;
        this.sensorConfigurationIndex = sensorConfigurationIndex;
        this.mountedAtPrintUnitIndex = mountedAtPrintUnitIndex;
        this.sensorIdentification = sensorIdentification;
        this.absoluteEncoderType = absoluteEncoderType;
        this.displaySensingHeadPosition = displaySensingHeadPosition;
        this.gearRatio = gearRatio;
        this.cylinderPosSettings = cylinderPosSettings;
        this.sensorConfigurationVariant = sensorConfigurationVariant;
        this.webDetection = webDetection;
        this.measuringPointToPrintingLineMicrometer = measuringPointToPrintingLineMicrometer;
        this.signalSourceChannelOne = signalSourceChannelOne;
        this.signalSourceChannelTwo = signalSourceChannelTwo;
        this.maxNumberOfMeasurableMarks = maxNumberOfMeasurableMarks;
        this.requestImageProperties = requestImageProperties;
        this.scaleValues = scaleValues;
        this.unevenGearRatioCorrectionTimeoutMs = unevenGearRatioCorrectionTimeoutMs;
        this.masterSensorForGateFollowing = masterSensorForGateFollowing;
        this.enableSequentialMeasurement = enableSequentialMeasurement;
        this.enableContrastEnhancement = enableContrastEnhancement;
    }

    public BoxId getBoxId() {
        return sensorBoxId;
    }

    public AbsoluteEncoderType getAbsoluteEncoderType() {
        return absoluteEncoderType;
    }

    public GearRatio getGearRatio() {
        return gearRatio;
    }

    public CylinderPosSettings getCylinderPosSettings() {
        return cylinderPosSettings;
    }

    public DisplaySensingHeadPosition getDisplaySensingHeadPosition() {
        return displaySensingHeadPosition;
    }

    public int getSensorConfigurationIndex() {
        return sensorConfigurationIndex;
    }

    public Sensor.SensorIdentification getSensorIdentification() {
        return sensorIdentification;
    }

    public int getMountedAtPrintUnitIndex() {
        return mountedAtPrintUnitIndex;
    }

    public SensorConfigurationVariant getSensorConfigurationVariant() {
        return sensorConfigurationVariant;
    }

    public WebDetection getWebDetection() {
        return webDetection;
    }

    public int getMeasuringPointToPrintingLineMicrometer() {
        return measuringPointToPrintingLineMicrometer;
    }

    public SignalSource getSignalSourceChannelOne() {
        return signalSourceChannelOne;
    }

    public SignalSource getSignalSourceChannelTwo() {
        return signalSourceChannelTwo;
    }

    public MaxNumberOfMeasurableMarks getMaxNumberOfMeasurableMarks() {
        return maxNumberOfMeasurableMarks;
    }

    /**
     * True only for the THREE limit; TWENTY gives false. The constant is the receiver, so a null
     * limit also gives false instead of throwing.
     */
    public boolean isSerialAbsoluteEncoderSupported() {
        return MaxNumberOfMeasurableMarks.THREE.equals(maxNumberOfMeasurableMarks);
    }

    public RequestImageProperties getRequestImageProperties() {
        return requestImageProperties;
    }

    public ScaleValues getScaleValues() {
        return scaleValues;
    }

    public int getUnevenGearRatioCorrectionTimeoutMs(){
        return unevenGearRatioCorrectionTimeoutMs;
    }

    public int getMasterSensorForGateFollowing() {
        return masterSensorForGateFollowing;
    }

    public boolean isEnableSequentialMeasurement() {
        return enableSequentialMeasurement;
    }

    /**
     * Whether the automatic scope scaling (contrast enhancement) of the live image is offered.
     */
    public boolean isEnableContrastEnhancement() {
        return enableContrastEnhancement;
    }

    @Override
	public String toString() {
		// Calls getSensorVariant on the variant, so this needs a non-null
		// sensorConfigurationVariant; all other parts are appended even when null.
		return "[SensorConfiguration(sensorConfigurationIndex=" + sensorConfigurationIndex + ", variant "
				+ sensorConfigurationVariant.getSensorVariant() + ", mountedAtPrintUnitIndex=" + mountedAtPrintUnitIndex
				+ ", sensorBoxId=" + sensorBoxId + ")]";
	}

	/**
	 * Declares no methods, so an encoder's kind is shown only by which sub-interface it
	 * implements; of the subtypes below, only TR_CE65M adds a value (its scale).
	 */
	public interface AbsoluteEncoderType {
        //marker interface
    }

    public interface LinearAbsoluteEncoder extends AbsoluteEncoderType {
        //marker interface
    }

    public interface K5868AbsoluteEncoder extends AbsoluteEncoderType {
        //marker interface
    }

    public interface TR_CE65M extends AbsoluteEncoderType {
        int getScale();
    }

    public interface NoSerialAbsoluteEncoder extends AbsoluteEncoderType {
        //marker interface
    }

    /**
     * Same pattern as the encoder types: the subtype marks the source kind, and only the real-time
     * input source adds a delay.
     */
    public interface SignalSource {
        //marker interface
    }

    public interface NoSignalSource extends SignalSource {
        //marker interface
    }

    public interface RealTimeInputSignalSource extends SignalSource {
        int getDelay();
    }

    public interface FibreOpticSignalSource extends SignalSource {
        //marker interface
    }

    public enum DisplaySensingHeadPosition {
        DONT_DISPLAY,
        DISPLAY
    }

    /**
     * Each constant stores its mark limit, read through getBySensorMeasuringMethod.
     */
    public enum MaxNumberOfMeasurableMarks {
        THREE(3),
        TWENTY(20);

        private final int maxNumberOfMeasurableMarks;

        MaxNumberOfMeasurableMarks(int maxNumberOfMeasurableMarks) {
            this.maxNumberOfMeasurableMarks = maxNumberOfMeasurableMarks;
        }

        /**
         * WEB_WEB_1 and WEB_CYLINDER get the full limit, WEB_WEB_2 is capped at two, and any other
         * method gets zero. For example, TWENTY gives 20 for WEB_CYLINDER, 2 for WEB_WEB_2 and 0
         * for anything else, and THREE gives 3, 2 and 0. A null method throws
         * NullPointerException, since Java switches on enums dereference the value.
         */
        public int getBySensorMeasuringMethod(SensorMeasuringMethod sensorMeasuringMethod){
            switch (sensorMeasuringMethod){
                case WEB_WEB_1:
                case WEB_CYLINDER: return maxNumberOfMeasurableMarks;
                case WEB_WEB_2:
                    return Math.min(maxNumberOfMeasurableMarks,2);
                default:return 0;

            }
        }
    }
}
