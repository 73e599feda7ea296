/*
 * Holds one sensor's configuration as values set once in the constructor: identity and mounting,
 * encoder and gear settings, a variant-dependent part with web detection, and signal sources and
 * limits. Getters hand back the stored references unchanged, so nested objects are shared with
 * whoever built this one. Two small rules live here: the mark limit depends on the measuring
 * method, and a serial absolute encoder is supported only with the three-mark limit. Marker
 * interfaces at the end type the encoder and signal source choices, two of them with one value.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.business.proxy.impl.machine.api.webdetection.WebDetection;
import de.melvelor.register.business.service.BoxId;

@SuppressWarnings("PMD.ExcessivePublicCount")
public class SensorConfiguration {

    /**
     * Two states, chosen per sensor and returned by getDisplaySensingHeadPosition.
     */
    public enum DisplaySensingHeadPosition {
        DONT_DISPLAY,
        DISPLAY
    }

    // einheitlich zu jedem Sensor
    private final BoxId sensorBoxId;
    private final int sensorConfigurationIndex;
    private final SensorDelegate.SensorIdentification sensorIdentification;
    private final int mountedAtPrintUnitIndex;

    private final DisplaySensingHeadPosition displaySensingHeadPosition;

    // encoder
    private final AbsoluteEncoderType absoluteEncoderType;
    private final GearRatio gearRatio;
    private final CylinderPosSettings cylinderPosSettings;

    // von Variante abhängig
    private final SensorConfigurationVariant sensorConfigurationVariant;
    private final WebDetection webDetection;

    // einheitlich zu jedem Sensor
    private final int measuringPointToPrintingLineMicrometer;
    private final SignalSource signalSourceChannelOne;
    private final SignalSource signalSourceChannelTwo;
    private final MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks;
    private final ScaleValues scaleValues;
    private final RoleInWebWebNMeasurement roleInWebWebNMeasurement;
    /**
     * A plain millisecond count; nothing here checks it for zero or a negative value.
     */
    private final int unevenGearRatioCorrectionTimeoutMs;

    /**
     * The stored number is the full mark limit; getBySensorMeasuringMethod narrows it according to
     * the method.
     */
    public enum MaxNumberOfMeasurableMarks {
        THREE(3), TWENTY(20);

        private final int maxNumberOfMeasurableMarks;

        private MaxNumberOfMeasurableMarks(int maxNumberOfMeasurableMarks) {
            this.maxNumberOfMeasurableMarks = maxNumberOfMeasurableMarks;
        }

        /**
         * WEB_CYLINDER and WEB_WEB_1 get the full limit and WEB_WEB_2 at most 2. For example,
         * TWENTY with WEB_WEB_2 gives min(20, 2) = 2, THREE gives 2 as well, and TWENTY with
         * WEB_CYLINDER gives 20. A null method throws NullPointerException at the switch.
         */
        public int getBySensorMeasuringMethod(SensorMeasuringMethod sensormeasuringMethod) {
            switch (sensormeasuringMethod) {
            case WEB_CYLINDER:
            case WEB_WEB_1:
                return maxNumberOfMeasurableMarks;
            case WEB_WEB_2:
                return Math.min(maxNumberOfMeasurableMarks, 2);
            // Any method without its own case gets 0, meaning no marks can be measured under this
            // limit.
            default:
                return 0;
            }
        }

    }

    /**
     * A sensor's part in a WEB_WEB_N measurement: none, the reference, or a user of the reference.
     */
    public enum RoleInWebWebNMeasurement {
        DOES_NOT_TAKE_PART, REFERENCE_SENSOR, USE_REFERENCE_SENSOR
    }

    /**
     * Stores each argument as given with no null or range checks; toString needs a non-null
     * sensorConfigurationVariant. The argument order differs from the field order: the print unit
     * index comes before the identification and the encoder type before the display setting, and
     * neighbouring ints of the same type compile even when swapped.
     */
    public SensorConfiguration(BoxId sensorBoxId, int sensorConfigurationIndex, int mountedAtPrintUnitIndex, SensorDelegate.SensorIdentification sensorIdentification,
            AbsoluteEncoderType absoluteEncoderType, DisplaySensingHeadPosition displaySensingHeadPosition, GearRatio gearRatio,
            CylinderPosSettings cylinderPosSettings, SensorConfigurationVariant sensorConfigurationVariant, WebDetection webDetection,
            int measuringPointToPrintingLineMicrometer, SignalSource signalSourceChannelOne, SignalSource signalSourceChannelTwo,
            MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks, ScaleValues scaleValues, RoleInWebWebNMeasurement roleInWebWebNMeasurement,
            int unevenGearRatioCorrectionTimeoutMs) {
        this.sensorBoxId = sensorBoxId;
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
        this.scaleValues = scaleValues;
        this.roleInWebWebNMeasurement = roleInWebWebNMeasurement;
        this.unevenGearRatioCorrectionTimeoutMs = unevenGearRatioCorrectionTimeoutMs;
    }

    /**
     * Returns the sensorBoxId field under a shorter name.
     */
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

    public SensorDelegate.SensorIdentification getSensorIdentification() {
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
     * True only for THREE; TWENTY or null gives false, since equals is called on the constant.
     */
    public boolean isSerialAbsoluteEncoderSupported() {
        return MaxNumberOfMeasurableMarks.THREE.equals(this.maxNumberOfMeasurableMarks);
    }

    public ScaleValues getScaleValues() {
        return scaleValues;
    }

    public RoleInWebWebNMeasurement getRoleInWebWebNMeasurement() {
        return roleInWebWebNMeasurement;
    }

    public int getUnevenGearRatioCorrectionTimeoutMs() {
        return this.unevenGearRatioCorrectionTimeoutMs;
    }

    /**
     * Prints the index, the variant's SensorVariant, the print unit index and the box id only, and
     * throws if the variant part is null.
     */
    @Override
    public String toString() {
        return "[SensorConfiguration(sensorConfigurationIndex=" + this.sensorConfigurationIndex + ", variant "
                + this.sensorConfigurationVariant.getSensorVariant() + ", mountedAtPrintUnitIndex=" + this.mountedAtPrintUnitIndex
                + ", sensorBoxId=" + this.sensorBoxId + ")]";
    }

    /**
     * Marker type for the encoder choice; of the subtypes below, only TR_CE65M carries a value,
     * its scale.
     */
    public interface AbsoluteEncoderType {
    }

    public interface NoSerialAbsoluteEncoder extends AbsoluteEncoderType {
    }

    public interface K5868AbsoluteEncoder extends AbsoluteEncoderType {
    }

    public interface TR_CE65M extends AbsoluteEncoderType {

        int getScale();

    }

    /**
     * Marker type for a channel's signal source; only the real-time input subtype carries a value,
     * its delay.
     */
    public interface SignalSource {
    }

    public interface NoSignalSource extends SignalSource {
    }

    public interface FibreOpticSignalSource extends SignalSource {
    }

    public interface RealTimeInputSignalSource extends SignalSource {

        int getDelay();

    }
}
