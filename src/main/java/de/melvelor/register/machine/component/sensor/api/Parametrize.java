/*
 * A Command that takes a sensor's full parameter set in one parametrize call: mark, mark set and
 * AMR definitions, measuring method, gate, format, gear, scale values, image type, mounting
 * rotation, cylinder position, encoder settings, trigger and gate tracking mode. Failure is
 * reported as SensorException.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

public interface Parametrize extends Command {
	void parametrize(MarkDefinition markDefinition,
			MarkSetPositions markSetPositions, AmrDefinitions amrDefinitions,
			SensorMeasuringMethod sensorMeasuringMethod,
			MarkCenterGate markCenterGate, FormatSettings formatSettings,
			Gear gear, ScaleValues scaleValues,
			RshCamRequestImageType rshCamRequestImageType,
			MountedRotation mountedRotationDegrees,
			CylinderPosSettings cylinderPosSettings,
			IncrementalEncoderSettings incrementalEncoderSettings,
			Trigger trigger,
			AutomaticGateTracking automaticGateTracking) throws SensorException;
	
	/**
	 * Image format code passed as rshCamRequestImageType; UNKNOWN is a value of its own beside BMP
	 * and JPEG.
	 */
	enum RshCamRequestImageType {
		UNKNOWN,
		BMP,
		JPEG,
		;
	}
}
