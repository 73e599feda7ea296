/*
 * Sets two values as one unit on the gate definition commands: the distance from the zero position
 * to the first mark, and the gate size Y. Both setters run between startTransaction and commit.
 * Any exception from them or from commit triggers rollback, is logged, and is rethrown wrapped in
 * MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.register.business.proxy.impl.sensor.api.SetGateDefinitions;
import de.melvelor.register.machine.processor.api.MachineException;

import org.apache.log4j.Logger;

public class SetGateDefinitionsImpl implements SetGateDefinitions {

    private static final Logger logger = Logger.getLogger(SetGateDefinitionsImpl.class);

    private final GateDefinitionCommands gateDefinitionsCommands;
    private final SetDistanceImpl setDistanceImpl;
    private final SetGateSizeYImpl setGateSizeYImpl;
    private final String stringRepresentation;

    public SetGateDefinitionsImpl(int sensorIndex,
            GateDefinitionCommands gateDefinitionsCommands, SetDistanceImpl setDistanceImpl,
            SetGateSizeYImpl setGateSizeYImpl) {
        super();
        this.gateDefinitionsCommands = gateDefinitionsCommands;
        this.setDistanceImpl = setDistanceImpl;
        this.setGateSizeYImpl = setGateSizeYImpl;
        // Built once; for example, sensorIndex 2 gives "[SetGateDefinitionsImpl-2]".
        stringRepresentation = "[" + SetGateDefinitionsImpl.class.getSimpleName() + "-"
                + sensorIndex + "]";
    }

    public GateDefinitionCommands getGateDefinitionCommands() {
        return gateDefinitionsCommands;
    }

    @Override
    public void setGateDefinitions(double distanceZeroPositionToFirstMark, double gateSizeYMm)
            throws MachineException {
        // startTransaction is outside the try block, so if it throws, no rollback is attempted and
        // the exception passes through unwrapped.
        gateDefinitionsCommands.startTransaction();
        try {
            setDistanceImpl.setDistanceZeroPositionToFirstMark(distanceZeroPositionToFirstMark);
            setGateSizeYImpl.setGateSizeY(gateSizeYMm);
            gateDefinitionsCommands.commit();
        } catch (Exception exception) {
            gateDefinitionsCommands.rollback();
            logger.error("", exception);
            throw new MachineException(exception);
        }
    }

    @Override
    public String toString() {
        return stringRepresentation;
    }
}
