/*
 * Holds the immutable set of values describing one sensor: where it is mounted, how it is
 * identified, its encoder and gear setup, its two signal sources and how many marks its head can
 * measure. All fields are final and set once in the constructor, and every getter returns the
 * stored reference as is. The nested marker interfaces give the kinds of encoder and signal
 * source, which callers tell apart with instanceof; ValidMeasuringMethods, for instance, drops
 * WEB_WEB_2 when either channel is a NoSignalSource or the head measures twenty marks. The
 * MaxNumberOfMeasurableMarks enum turns the head's capacity into a mark count per measuring
 * method.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

/**
 * Configuration of a sensor, e.g. the print unit it is mounted at, its absolute encoder type, gear ratio and signal
 * sources.
 */
public class SensorConfiguration {
    /**
     * Stored from the constructor's boxId parameter and returned by getBoxId.
     */
    private final BoxId sensorBoxId;
    private final int sensorConfigurationIndex;
    private final SensorDelegate.SensorIdentification sensorIdentification;
    private final int mountedAtPrintUnitIndex;
    private final DisplaySensingHeadPosition displaySensingHeadPosition;
    private final AbsoluteEncoderType absoluteEncoderType;
    private final GearRatio gearRatio;
    private final CylinderPosSettings cylinderPosSettings;
    private final SensorConfigurationVariant sensorConfigurationVariant;
    private final WebDetection webDetection;
    /**
     * Kept as given; no range or sign check is made.
     */
    private final int measuringPointToPrintingLineMicrometer;
    /**
     * A NoSignalSource on this channel or on channel two makes ValidMeasuringMethods drop
     * WEB_WEB_2.
     */
    private final SignalSource signalSourceChannelOne;
    private final SignalSource signalSourceChannelTwo;
    /**
     * Decides isSerialAbsoluteEncoderSupported, which holds only for THREE, and, through
     * ValidMeasuringMethods, whether WEB_WEB_2 is offered and whether several units are supplied
     * with data.
     */
    private final MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks;
    private final ScaleValues scaleValues;
    private final int unevenGearRatioCorrectionTimeoutMs;
    private final int masterSensorForGateFollowing;

    public enum DisplaySensingHeadPosition {
        DONT_DISPLAY, DISPLAY,
    }

    /**
     * The maximum number of marks the sensing head can measure.
     */
    public enum MaxNumberOfMeasurableMarks {
        /**
         * The int given to each constant is the head's mark capacity used by
         * getBySensorMeasuringMethod.
         */
        THREE(3), TWENTY(20);
        private final int maxNumberOfMeasurableMarks;

        MaxNumberOfMeasurableMarks(int maxNumberOfMeasurableMarks) {
            this.maxNumberOfMeasurableMarks = maxNumberOfMeasurableMarks;
        }

        /**
         * Number of marks usable with the given method: the full capacity for WEB_CYLINDER and
         * WEB_WEB_1, at most two for WEB_WEB_2, and 0 for any other method. For example, TWENTY
         * with WEB_WEB_1 gives 20, THREE with WEB_WEB_2 gives min(3, 2) = 2.
         */
        public int getBySensorMeasuringMethod(SensorMeasuringMethod sensormeasuringMethod) {
            switch (sensormeasuringMethod) {
                case WEB_CYLINDER:
                case WEB_WEB_1:
                    return maxNumberOfMeasurableMarks;
                case WEB_WEB_2:
                    // Caps at two whatever the capacity, so THREE and TWENTY both yield 2.
                    return Math.min(maxNumberOfMeasurableMarks, 2);
            }
            // Reached by any method without a case above, which then counts as measuring no marks.
            return 0;
        }

    }

    /**
     * @param boxId                    board box ID of the sensor
     * @param sensorConfigurationIndex index of the sensor configuration
     * @param mountedAtPrintUnitIndex  where the sensor is mounted in the system.
     * @param sensorIdentification     its identification
     */
    public SensorConfiguration(BoxId boxId,
                               int sensorConfigurationIndex,
                               int mountedAtPrintUnitIndex,
                               SensorDelegate.SensorIdentification sensorIdentification,
                               AbsoluteEncoderType absoluteEncoderType,
                               DisplaySensingHeadPosition displaySensingHeadPosition,
                               GearRatio gearRatio,
                               CylinderPosSettings cylinderPosSettings,
                               SensorConfigurationVariant sensorConfigurationVariant,
                               WebDetection webDetection,
                               int measuringPointToPrintingLineMicrometer,
                               SignalSource signalSourceChannelOne,
                               SignalSource signalSourceChannelTwo,
                               MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks,
                               ScaleValues scaleValues, int unevenGearRatioCorrectionTimeoutMs, int masterSensorForGateFollowing) {
        // Every argument is stored as passed, without checks or copies; note the parameter order
        // differs from the field order, with mountedAtPrintUnitIndex before sensorIdentification
        // and absoluteEncoderType before displaySensingHeadPosition, so callers passing positional
        // values must follow the constructor's order.
        this.sensorBoxId = boxId;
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
        this.unevenGearRatioCorrectionTimeoutMs = unevenGearRatioCorrectionTimeoutMs;
        this.masterSensorForGateFollowing = masterSensorForGateFollowing;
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
     * True only for a THREE-mark head; because equals is called on the constant, a null capacity
     * yields false rather than an exception.
     */
    public boolean isSerialAbsoluteEncoderSupported() {
        return MaxNumberOfMeasurableMarks.THREE.equals(maxNumberOfMeasurableMarks);
    }

    public ScaleValues getScaleValues() {
        return scaleValues;
    }

    public int getUnevenGearRatioCorrectionTimeoutMs() {
        return unevenGearRatioCorrectionTimeoutMs;
    }

    public int getMasterSensorForGateFollowing() {
        return masterSensorForGateFollowing;
    }

    @Override
    public String toString() {
        // Includes only the index, the variant's sensor variant, the print unit index and the box
        // id.
        return "[SensorConfiguration(sensorConfigurationIndex=" + sensorConfigurationIndex
            + ", variant " + sensorConfigurationVariant.getSensorVariant()
            + ", mountedAtPrintUnitIndex=" + mountedAtPrintUnitIndex + ", sensorBoxId=" + sensorBoxId + ")]";
    }

    /**
     * Marker type for one kind of absolute encoder; like the other encoder markers except TR_CE65M
     * it carries no data, so code tells them apart with instanceof.
     */
    public interface K5868AbsoluteEncoder extends AbsoluteEncoderType {
    }

    public interface LinearAbsoluteEncoder extends AbsoluteEncoderType {
    }

    /**
     * The only encoder marker that carries a value, its scale.
     */
    public interface TR_CE65M extends AbsoluteEncoderType {
        int getScale();
    }

    /**
     * Chosen when there is no serial absolute encoder; it still implements AbsoluteEncoderType, so
     * the field is not left empty for this case.
     */
    public interface NoSerialAbsoluteEncoder extends AbsoluteEncoderType {
    }

    /**
     * Common parent of the encoder markers above.
     */
    public interface AbsoluteEncoderType {
    }

    /**
     * Base interface for all signal sources <br/>
     */
    public interface SignalSource {
    }

    /**
     * Signal source marking that no signal is available for mark detection <br/>
     */
    public interface NoSignalSource extends SignalSource {
    }

    /**
     * Base interface for all signal sources which supports a delay <br/>
     */
    public interface RealTimeInputSignalSource extends SignalSource {
        /**
         * Only this kind of signal source carries a delay; the other signal source markers have no
         * members.
         */
        int getDelay();
    }

    /**
     * A mark detection based on signals from a fibre optic
     */
    public interface FibreOpticSignalSource extends SignalSource {
    }

}
