/*
 * Holds one complete, fixed set of sensor parameters behind the ValidSensorParameterSet interface.
 * The constructor takes all twenty-one values at once, and each getter hands one of them back.
 * Every field is final and there are no setters, so an instance can be passed around and read
 * repeatedly with the same results. The measuring method is the one value not returned as stored:
 * its getter converts it to the sensor-side type on each call.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.MeasuringMethodConverter;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;

class ValidSensorParameterSetImpl implements ValidSensorParameterSet {
    private final FormatSettings formatSettings;
    private final Gear gear;
    private final ScaleValues scaleValues;
    private final MountedRotation mountedRotation;
    private final IncrementalEncoderSettings incrementalEncoderSettings;
    private final Trigger trigger;
    private final IPartialMarkFieldFacade partialMarkField;
    /**
     * Kept as the business MeasuringMethod rather than the SensorMeasuringMethod the interface
     * returns. getMeasuringMethod converts it on every read, and the result is not cached.
     */
    private final MeasuringMethod measuringMethod;
    private final MarkSetPositions markSetPositions;
    private final MeasurandSequence measurandSequence;
    private final AutomaticGateTracking automaticGateTracking;
    private final CylinderPosSettings cylinderPosSettings;
    /**
     * The three double values are returned exactly as passed, with no unit conversion, rounding or
     * range check in this class.
     */
    private final double initialDistanceZeroPositionToFirstMarkMm;
    private final double distanceZeroPositionToFirstMarkOffsetMm;
    private final double initialGateSizeYMm;
    /**
     * The int and boolean settings are plain copies of the constructor arguments. Within this
     * class a zero or false is stored like any other value and carries no meaning of "not set".
     */
    private final int initialFlash;
    private final int initialBrightnessFlashOne;
    private final int initialBrightnessFlashTwo;
    private final boolean initialBrightnessAutomatic;
    private final boolean isOnSuccessfulAmrSetAuto;
    private final boolean isEnableCanChangeGatePosition;

    /**
     * Arguments are stored as given, with no null or range checks, so a null only surfaces when a
     * caller uses the returned value. measurandSequence comes before markSetPositions here, the
     * reverse of the field order. The three ints and the three trailing booleans share a type, so
     * swapping any two of them still compiles and silently mixes up the settings.
     */
    ValidSensorParameterSetImpl(FormatSettings formatSettings, Gear gear, ScaleValues scaleValues,
            MountedRotation mountedRotation, IncrementalEncoderSettings incrementalEncoderSettings,
            Trigger trigger, IPartialMarkFieldFacade partialMarkField, MeasuringMethod measuringMethod, MeasurandSequence measurandSequence,
            MarkSetPositions markSetPositions, AutomaticGateTracking automaticGateTracking, CylinderPosSettings cylinderPosSettings,
            double initialDistanceZeroPositionToFirstMarkMm, double distanceZeroPositionToFirstMarkOffsetMm, double initialGateSizeYMm, int initialFlash,
            int initialBrightnessFlashOne, int initialBrightnessFlashTwo, boolean initialBrightnessAutomatic, boolean isOnSuccessfulAmrSetAuto, boolean isEnableCanChangeGatePosition) {
        this.formatSettings = formatSettings;
        this.gear = gear;
        this.scaleValues = scaleValues;
        this.mountedRotation = mountedRotation;
        this.incrementalEncoderSettings = incrementalEncoderSettings;
        this.trigger = trigger;
        this.partialMarkField = partialMarkField;
        this.measuringMethod = measuringMethod;
        this.measurandSequence = measurandSequence;
        this.markSetPositions = markSetPositions;
        this.automaticGateTracking = automaticGateTracking;
        this.cylinderPosSettings = cylinderPosSettings;
        this.initialDistanceZeroPositionToFirstMarkMm = initialDistanceZeroPositionToFirstMarkMm;
        this.distanceZeroPositionToFirstMarkOffsetMm = distanceZeroPositionToFirstMarkOffsetMm;
        this.initialGateSizeYMm = initialGateSizeYMm;
        this.initialFlash = initialFlash;
        this.initialBrightnessFlashOne = initialBrightnessFlashOne;
        this.initialBrightnessFlashTwo = initialBrightnessFlashTwo;
        this.initialBrightnessAutomatic = initialBrightnessAutomatic;
        this.isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto;
        this.isEnableCanChangeGatePosition= isEnableCanChangeGatePosition;
    }

    /**
     * Object-valued getters return the very references the constructor received, so every caller
     * of one instance sees the same objects.
     */
    @Override
    public FormatSettings getFormatSettings() {
        return formatSettings;
    }

    @Override
    public Gear getGear() {
        return gear;
    }

    @Override
    public ScaleValues getScaleValues() {
        return scaleValues;
    }

    @Override
    public MountedRotation getMountedRotation() {
        return mountedRotation;
    }

    @Override
    public IncrementalEncoderSettings getIncrementalEncoderSettings() {
        return incrementalEncoderSettings;
    }

    @Override
    public Trigger getTrigger() {
        return trigger;
    }

    /**
     * The value depends on MeasuringMethodConverter's mapping for the stored method. Every other
     * getter returns its field directly.
     */
    @Override
    public SensorMeasuringMethod getMeasuringMethod() {
        return MeasuringMethodConverter.getSensorMeasuringMethod(measuringMethod);
    }

    @Override
    public AutomaticGateTracking getAutomaticGateTracking() {
        return automaticGateTracking;
    }

    @Override
    public CylinderPosSettings getCylinderPosSettings() {
        return cylinderPosSettings;
    }

    @Override
    public double getInitialDistanceZeroPositionToFirstMarkMm() {
        return initialDistanceZeroPositionToFirstMarkMm;
    }

    @Override
    public double getDistanceZeroPositionToFirstMarkOffsetMm() {
        return distanceZeroPositionToFirstMarkOffsetMm;
    }

    @Override
    public double getInitialGateSizeYMm() {
        return initialGateSizeYMm;
    }

    @Override
    public IPartialMarkFieldFacade getPartialMarkField() {
        return partialMarkField;
    }

    @Override
    public MeasurandSequence getMeasurandSequence() {
        return measurandSequence;
    }

    @Override
    public MarkSetPositions getMarkSetPositions() {
        return markSetPositions;
    }

    @Override
    public int getInitialFlash() {
        return initialFlash;
    }

    @Override
    public int getInitialBrightnessFlashOne() {
        return initialBrightnessFlashOne;
    }

    @Override
    public int getInitialBrightnessFlashTwo() {
        return initialBrightnessFlashTwo;
    }

    @Override
    public boolean isInitialBrightnessAutomatic() {
        return initialBrightnessAutomatic;
    }

    @Override
    public boolean isOnSuccessfulAmrSetAuto() {
        return isOnSuccessfulAmrSetAuto;
    }
    
    @Override
    public boolean isEnableCanChangeGatePosition() {
        return isEnableCanChangeGatePosition;
    }

}
