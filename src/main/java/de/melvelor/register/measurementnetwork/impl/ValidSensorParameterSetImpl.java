/*
 * Holds one set of sensor parameters as immutable values, set all at once by the constructor and
 * read back through getters. Every field is final. Every getter returns the stored value or
 * reference unchanged, except the measuring method. That method is stored as the job-level type
 * and converted to the sensor-level type on each read. Nothing is checked or copied here, so nulls
 * and any numbers pass straight through.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.MeasuringMethodConverter;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.measurementnetwork.MarkCenterGates;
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
     * Kept in the job-level type; callers see it only after conversion by getMeasuringMethod.
     */
    private final MeasuringMethod measuringMethod;
    private final MarkSetPositions markSetPositions;
    /**
     * The single gate and the gates collection are independent constructor values; neither is
     * derived from the other.
     */
    private final MarkCenterGate markCenterGate;
    private final MarkCenterGates markCenterGates;
    private final MeasurandSequence measurandSequence;
    private final AutomaticGateTracking automaticGateTracking;
    private final CylinderPosSettings cylinderPosSettings;
    /**
     * Stored as given with no range check, so zero and negative values are kept.
     */
    private final double initialDistanceZeroPositionToFirstMarkMm;
    private final double initialGateSizeYMm;
    private final int initialFlash;
    private final int initialBrightnessFlashOne;
    private final int initialBrightnessFlashTwo;
    private final boolean initialBrightnessAutomatic;
    private final boolean isOnSuccessfulAmrSetAuto;

    /**
     * Parameter order differs from field order: measurandSequence comes before markSetPositions
     * here. Adjacent parameters of the same type (the two doubles, the three ints, the two
     * booleans) compile in any order, so callers must match positions exactly.
     */
    ValidSensorParameterSetImpl(FormatSettings formatSettings, Gear gear, ScaleValues scaleValues,
            MountedRotation mountedRotation, IncrementalEncoderSettings incrementalEncoderSettings, Trigger trigger,
            IPartialMarkFieldFacade partialMarkField, MeasuringMethod measuringMethod,
            MeasurandSequence measurandSequence, MarkSetPositions markSetPositions, MarkCenterGate markCenterGate,
            MarkCenterGates markCenterGates, AutomaticGateTracking automaticGateTracking,
            CylinderPosSettings cylinderPosSettings, double initialDistanceZeroPositionToFirstMarkMm,
            double initialGateSizeYMm, int initialFlash, int initialBrightnessFlashOne,
            int initialBrightnessFlashTwo, boolean initialBrightnessAutomatic, boolean isOnSuccessfulAmrSetAuto) {

        this.formatSettings = formatSettings;
        this.gear = gear;
        this.scaleValues = scaleValues;
        this.mountedRotation = mountedRotation;
        this.incrementalEncoderSettings = incrementalEncoderSettings;
        this.trigger = trigger;
        this.partialMarkField = partialMarkField;
        this.measuringMethod = measuringMethod;
        // Assigned by name, so the differing parameter order does not mix up these fields.
        this.measurandSequence = measurandSequence;
        this.markCenterGate = markCenterGate;
        this.markCenterGates = markCenterGates;
        this.markSetPositions = markSetPositions;
        this.automaticGateTracking = automaticGateTracking;
        this.cylinderPosSettings = cylinderPosSettings;
        this.initialDistanceZeroPositionToFirstMarkMm = initialDistanceZeroPositionToFirstMarkMm;
        this.initialGateSizeYMm = initialGateSizeYMm;
        this.initialFlash = initialFlash;
        this.initialBrightnessFlashOne = initialBrightnessFlashOne;
        this.initialBrightnessFlashTwo = initialBrightnessFlashTwo;
        this.initialBrightnessAutomatic = initialBrightnessAutomatic;
        this.isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto;
    }

    @Override
    public FormatSettings getFormatSettings() {
        // Returns the stored reference itself, so callers share the object with this set.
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

    @Override
    public SensorMeasuringMethod getMeasuringMethod() {
        // Converts on every call instead of caching; the result depends only on the stored method
        // and the converter.
        return MeasuringMethodConverter.getSensorMeasuringMethod(measuringMethod);
    }

    @Override
    public MarkCenterGate getMarkCenterGate() {
        return markCenterGate;
    }

    @Override
    public MarkCenterGates getMarkCenterGates() {
        return markCenterGates;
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
    public double getInitialGateSizeYMm() {
        return initialGateSizeYMm;
    }

    @Override
    public IPartialMarkFieldFacade getPartialMarkField() {
        // Returns the facade passed in rather than a snapshot taken at construction.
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
        // Flash and brightness values come back as plain ints, exactly as constructed.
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
        // This flag is only stored; nothing in this class changes the brightness values based on
        // it.
        return initialBrightnessAutomatic;
    }

    @Override
    public boolean isOnSuccessfulAmrSetAuto() {
        return isOnSuccessfulAmrSetAuto;
    }
}
