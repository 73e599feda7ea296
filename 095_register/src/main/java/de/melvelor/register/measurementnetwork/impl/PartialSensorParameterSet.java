/*
 * Holds the six sensor-wide values that ParameterSetBuilder computes for one sensor (format
 * settings, gear, scale values, mounted rotation, incremental encoder settings and trigger), so
 * they travel as one object. Every field is final and set only in the constructor, and each getter
 * returns the stored reference as it is, without copying.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;

/**
 * Intermediate aggregation of data related to a measuring {@link Sensor}.
 *
 */
class PartialSensorParameterSet {

    private final FormatSettings formatSettings;
    private final Gear gear;
    private final ScaleValues scaleValues;
    private final MountedRotation mountedRotation;
    private final IncrementalEncoderSettings incrementalEncoderSettings;
    private final Trigger trigger;

    /**
     * Arguments are stored unchecked, so a null passed in is returned later by the matching
     * getter.
     */
    PartialSensorParameterSet(FormatSettings formatSettings, Gear gear, ScaleValues scaleValues,
            MountedRotation mountedRotation, IncrementalEncoderSettings incrementalEncoderSettings, Trigger trigger) {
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
