/*
 * Keeps one write variable per motor index, created on first request through the write service
 * under a fixed name and reused afterwards, until dispose empties the cache.
 */
package de.melvelor.register.business.proxy.impl.motor.params;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorParametersTransferObject;

import java.util.HashMap;
import java.util.Map;

public class MotorWriteVariables {
	private String VAR_NAME = ".MOTOR_PARAMETERS"; 
	private final Map<Integer, MotorParametersTransferObject> variables;
	private WriteService writeService;
	
	public MotorWriteVariables(WriteService writeService) {
		this.writeService = writeService;
		variables = new HashMap<>();
	}
	
	/**
	 * The index is passed as a one-element array, so each motor gets its own variable, e.g. index
	 * 2 gives { 2 }.
	 */
	MotorParametersTransferObject getMotorParametersTransferObject(int motorIndex) {
		if (!variables.containsKey(motorIndex)) {
			 MotorParametersTransferObject mpto = 
				writeService.newWriteVariable(MotorParametersTransferObject.class, VAR_NAME, new int[] { motorIndex });
			 variables.put(motorIndex, mpto);
		}
		return variables.get(motorIndex);
	}
	
	/**
	 * Clears the service reference and the cached variables.
	 */
	public void dispose() {
		writeService = null;
		variables.clear();
	}

}
