package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Calls the parametrize command on one or more sensors.
 */
public interface Parametrize extends Command {
    /**
     * Calls the parametrize command on one or more sensors.
     *
     * @param partialMarkFieldFacade the facade to which the parametrize shall be performed on
     * @param markSetPositions       the mark set position data
     * @param measuringMethod        the sensor measuring method
     * @param markCenterGate         the mark center gate
     * @param formatSettings         the format settings
     * @param gear                   the transmission
     * @param scaleValues            The scale value
     * @param mountedRotation        rotation on the cylinder
     * @param cylinderPosSettings    cylinder position settings
     * @param incrementalEncoderSettings Incremental encoder settings
     * @param trigger                The trigger mode
     * @param automaticGateTracking  Enable auto gate tracking
     * @throws SensorException Command call failed
     */
    void parametrize(IPartialMarkFieldFacade partialMarkFieldFacade,
                     MarkSetPositions markSetPositions,
                     SensorMeasuringMethod measuringMethod,
                     de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate markCenterGate,
                     FormatSettings formatSettings,
                     Gear gear,
                     ScaleValues scaleValues,
                     MountedRotation mountedRotation,
                     CylinderPosSettings cylinderPosSettings,
                     IncrementalEncoderSettings incrementalEncoderSettings,
                     Trigger trigger,
                     AutomaticGateTracking automaticGateTracking) throws SensorException;
}
