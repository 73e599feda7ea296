/*
 * Holds the six parameters that ParameterSetBuilder derives for one sensor: format settings, gear,
 * scale values, mounted rotation, incremental encoder settings and trigger. The fields are final
 * and set only in the constructor. The getters return the stored references, and no argument is
 * checked for null.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.domain.config.Trigger;

/**
 * Collects parts of the configuration for a {@link Sensor} that can be specified indirectly or are system constants.
 * The other {@link SensorParameterSet} parameters are customer configurable
 */
class PartialSensorParameterSet {
	private final FormatSettings formatSettings;
	private final Gear gear;
	private final ScaleValues scaleValues;
	private final MountedRotation mountedRotation;
	private final IncrementalEncoderSettings incrementalEncoderSettings;
	private final Trigger trigger;

	/**
	 * The argument order follows the field order. ParameterSetBuilder passes the scale values
	 * straight from the sensor configuration and derives the other arguments.
	 */
	PartialSensorParameterSet(FormatSettings formatSettings, Gear gear, ScaleValues scaleValues,
			MountedRotation mountedRotation, IncrementalEncoderSettings incrementalEncoderSettings, Trigger trigger) {
		super();
		this.formatSettings = formatSettings;
		this.gear = gear;
		this.scaleValues = scaleValues;
		this.mountedRotation = mountedRotation;
		this.incrementalEncoderSettings = incrementalEncoderSettings;
		this.trigger = trigger;
	}

	FormatSettings getFormatSettings() {
		return formatSettings;
	}

	Gear getGear() {
		return gear;
	}

	ScaleValues getScaleValues() {
		return scaleValues;
	}

	MountedRotation getMountedRotation() {
		return mountedRotation;
	}

	IncrementalEncoderSettings getIncrementalEncoderSettings() {
		return incrementalEncoderSettings;
	}

	Trigger getTrigger() {
		return trigger;
	}
}
