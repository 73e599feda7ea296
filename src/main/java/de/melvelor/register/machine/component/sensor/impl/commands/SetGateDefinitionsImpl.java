/*
 * Sets the distance and the Y gate size of one sensor as a single transaction on the gate
 * definition commands. Each value is delegated to its own command object, and the transaction is
 * committed only when both succeed.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.register.machine.component.sensor.api.SetGateDefinitions;
import de.melvelor.register.machine.processor.api.MachineException;

import org.apache.log4j.Logger;

public class SetGateDefinitionsImpl implements SetGateDefinitions {
	private static final Logger logger = Logger.getLogger(SetGateDefinitionsImpl.class);
	private final GateDefinitionCommands gateDefinitionsCommands;
	private final SetDistanceImpl setDistanceImpl;
	private final SetGateSizeYImpl setGateSizeYImpl;
	private final String stringRepresentation;
	
	public SetGateDefinitionsImpl(	final int sensorIndex,
									final GateDefinitionCommands gateDefinitionsCommands, 
									final SetDistanceImpl setDistanceImpl, 
									final SetGateSizeYImpl setGateSizeYImpl ) {
		this.gateDefinitionsCommands = gateDefinitionsCommands;
		this.setDistanceImpl = setDistanceImpl;
		this.setGateSizeYImpl = setGateSizeYImpl;
		// Built once from the sensor index; for example, index 2 gives
		// "[SetGateDefinitionsImpl-2]".
		this.stringRepresentation = "[" + SetGateDefinitionsImpl.class.getSimpleName() + "-" + sensorIndex + "]";
	}
	
	public GateDefinitionCommands getGateDefinitionCommands() {
		return gateDefinitionsCommands;
	}

	@Override
	public void setGateDefinitions(double distanceZeroPositionToFirstMark,
			double gateSizeYMm) throws MachineException {
		// Opened outside the try, so a failure here is not rolled back.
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
