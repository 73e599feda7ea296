/*
 * Adds to the basic sensor parameter set the values a configured sensor needs for measuring. These
 * are machine settings such as format, gear, scale, rotation and encoder data, and measuring
 * settings such as trigger, method, mark positions, gates, measurand sequence, gate tracking and
 * cylinder positions. It also carries start-up values and the partial mark field.
 */
package de.melvelor.register.measurementnetwork;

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
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

public interface ValidSensorParameterSet  extends SensorParameterSet {
    public FormatSettings getFormatSettings();
    
    public Gear getGear();
    
    public ScaleValues getScaleValues();
    
    public MountedRotation getMountedRotation();
    public IncrementalEncoderSettings getIncrementalEncoderSettings();
    public Trigger getTrigger();
    public SensorMeasuringMethod getMeasuringMethod();
    
    public MarkSetPositions getMarkSetPositions();
    
    public MarkCenterGate getMarkCenterGate();
    public MarkCenterGates getMarkCenterGates();
    
    public MeasurandSequence getMeasurandSequence();

    public AutomaticGateTracking getAutomaticGateTracking();

    public CylinderPosSettings getCylinderPosSettings();

    /**
     * Initial values used before any measurement adapts them: mark distance and gate height in
     * millimetres, flash choice, two flash brightnesses and the automatic-brightness switch.
     */
    public double getInitialDistanceZeroPositionToFirstMarkMm();
    public double getInitialGateSizeYMm();
    public int getInitialFlash();
    public int getInitialBrightnessFlashOne();
	public int getInitialBrightnessFlashTwo();
	public boolean isInitialBrightnessAutomatic();

    public boolean isOnSuccessfulAmrSetAuto();

	/**
	 * The partial mark field this set was built for, without needing a print unit or job context.
	 */
	public IPartialMarkFieldFacade getPartialMarkField();
}
