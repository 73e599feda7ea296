package de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

/**
 * Interface for the state machine specified as processes in the function block model.
 *
 */
public interface AmeStateMachine {
	/**
	 * Starts the execution of the AME.
	 * Except cancellation the return value will be {@code AmeStateTransition.FINISHED_SUCCESS} or
	 * {@code AmeStateTransition.FINISHED_FAILURE}
	 * @return {@code AmeStateTransition.FINISHED_SUCCESS}<br>
	 *         {@code AmeStateTransition.FINISHED_FAILURE}<br>
	 *         {@code AmeStateTransition.CANCELLED}
	 * @throws InterruptedException
	 */
	public AmeStateTransition executeAme() throws InterruptedException;

	/**
	 * Cancels the execution of the AME.
	 */
	public void cancelAme() throws SensorException;
}
