/*
 * Immutable container that hands eight event settings to the parametrizer as one
 * TraversebarParameter. ParametrizerImpl keeps the latest instance and passes it, with the
 * processed event types, to the event-parameter builder. Settings with only a format count use
 * plain DisableOnEvent, and the others use the subclasses with extra thresholds.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Bundles the settings for each event kind into one parameter. References are stored as given,
 * with no null check. Without an equals override, two instances compare by identity.
 */
public class EventDefinitions implements TraversebarParameter {
	private final Acceleration accelerationPositive;
	private final Acceleration accelerationNegative;
	private final LowSpeed lowSpeed;
	private final DisableOnEvent splice;
	private final DisableOnEvent manualMotorCommand;
	private final DisableOnEvent externallyDisabled;
	private final DisableOnEvent externalSignal;
	private final MeasurandOutlier measurandOutlier;
	
	/**
	 * Eight positional arguments, four of them DisableOnEvent. Splice, manual motor command,
	 * externally disabled and external signal must be given in that order, because a swap compiles
	 * unnoticed.
	 */
	public EventDefinitions(Acceleration accelerationPositive, Acceleration accelerationNegative, LowSpeed lowSpeed, DisableOnEvent splice,
			DisableOnEvent manualMotorCommand, DisableOnEvent externallyDisabled, DisableOnEvent externalSignal,
			MeasurandOutlier measurandOutlier) {
		this.accelerationPositive = accelerationPositive;
		this.accelerationNegative = accelerationNegative;
		this.lowSpeed = lowSpeed;
		this.splice = splice;
		this.manualMotorCommand = manualMotorCommand;
		this.externallyDisabled = externallyDisabled;
		this.externalSignal = externalSignal;
		this.measurandOutlier = measurandOutlier;
	}

	/**
	 * Getter names differ from the field names: accelerationPositive is read through
	 * getPositiveAccelerationParameters.
	 */
	public Acceleration getPositiveAccelerationParameters() {
		return accelerationPositive;
	}
	/**
	 * Negative acceleration has its own instance, so the two directions can use different limits.
	 */
	public Acceleration getNegativeAccelerationParameters() {
		return accelerationNegative;
	}
	public LowSpeed getLowSpeed() {
		return lowSpeed;
	}
	public DisableOnEvent getSplice() {
		return splice;
	}
	public DisableOnEvent getManualMotorCommand() {
		return manualMotorCommand;
	}
	public DisableOnEvent getExternallyDisabled() {
		return externallyDisabled;
	}
	public DisableOnEvent getExternalSignal() {
		return externalSignal;
	}
	public MeasurandOutlier getMeasurandOutlier() {
		return measurandOutlier;
	}
}
