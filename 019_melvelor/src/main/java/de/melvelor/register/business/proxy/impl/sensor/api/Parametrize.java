/*
 * Declares the command that hands a sensor its whole parameter set in one call, typed as a Command
 * so it fits wherever commands are handled.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.machine.functioncontrol.Command;

public interface Parametrize extends Command {

    /**
     * Failures arrive as the checked SensorException, which each caller must catch or declare.
     */
    void parametrize(IPartialMarkFieldFacade partialMarkFieldFacade, MarkSetPositions markSetPositions,
            SensorMeasuringMethod smm, FormatSettings formatSettings, Gear gear, ScaleValues scaleValues,
            MountedRotation machineRotation, CylinderPosSettings cylinderPosSettings, IncrementalEncoderSettings incrementalEncoderSettings,
            Trigger trigger, AutomaticGateTracking automaticGateTracking, double webPosition, boolean useRefSensor) throws SensorException;
}
