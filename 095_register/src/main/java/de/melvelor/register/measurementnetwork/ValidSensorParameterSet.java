/*
 * Extends the basic sensor parameter set with what a fully configured sensor carries. It holds
 * machine-side settings such as format, gear, scale, rotation and encoder data. It holds measuring
 * settings such as trigger, method, mark positions, mark-center gates and measurand sequence. It
 * also holds start-up values and the mark and AMR definitions the sensor looks for.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

public interface ValidSensorParameterSet extends SensorParameterSet {
	FormatSettings getFormatSettings();
	Gear getGear();
	ScaleValues getScaleValues();
	Parametrize.RshCamRequestImageType getRshCamRequestImageType();
	MountedRotation getMountedRotation();
	IncrementalEncoderSettings getIncrementalEncoderSettings();
	Trigger getTrigger();
	SensorMeasuringMethod getMeasuringMethod();
	MarkSetPositions getMarkSetPositions();
	MarkCenterGate getMarkCenterGate();
	MarkCenterGates getMarkCenterGates();
	MeasurandSequence getMeasurandSequence();
	AutomaticGateTracking getAutomaticGateTracking();
	CylinderPosSettings getCylinderPosSettings();

	/**
	 * Start-up values for the first measurement: distance from zero position to first mark and
	 * gate height in millimetres, flash choice, two flash brightnesses and whether brightness is
	 * set automatically.
	 */
	double getInitialDistanceZeroPositionToFirstMarkMm();
	double getInitialGateSizeYMm();
	int getInitialFlash();
	int getInitialBrightnessFlashOne();
	int getInitialBrightnessFlashTwo();
	boolean isInitialBrightnessAutomatic();
	boolean isOnSuccessfulAmrSetAuto();

	/**
	 * Describe the marks and the AMR setup this sensor searches for.
	 */
	MarkDefinition getMarkDefinition();
	AmrDefinitions getAmrDefinitions();
}
