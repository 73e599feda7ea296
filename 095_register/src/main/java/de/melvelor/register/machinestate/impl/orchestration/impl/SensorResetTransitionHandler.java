/*
 * Connects one sensor's reset transition events to its SensorResetExecutor. parametrize prepares
 * the executor and then subscribes the listener; unparametrize unsubscribes the listener and then
 * releases the executor. START and END dispatch to onResetStart and onResetEnd, and any other
 * value is ignored.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.impl.processdata.reset.ResetTransitionAdapter;

class SensorResetTransitionHandler {

	private final Sensor sensorDelegate;

	private final SensorResetExecutor sensorResetExecutor;

	/**
	 * Kept in a field so that removeListener receives the same instance that addListener
	 * registered.
	 */
	private final Listenable.Listener<ResetTransitionAdapter.ResetTransition> resetTransitionListener = new Listenable.Listener<ResetTransitionAdapter.ResetTransition>() {
		@Override
		public void changed(ResetTransitionAdapter.ResetTransition resetTransition) {
			switch (resetTransition) {
			case START:
				sensorResetExecutor.onResetStart();
				break;
			case END:
				sensorResetExecutor.onResetEnd();
				break;
			default:
			}
		}
	};

	SensorResetTransitionHandler(final Sensor sensorDelegate, SensorResetExecutor sensorResetExecutor) {
		this.sensorDelegate = sensorDelegate;
		this.sensorResetExecutor = sensorResetExecutor;
	}

	void parametrize() {
		sensorResetExecutor.parametrize();
		sensorDelegate.getFeedback().getResetTransitionListenable().addListener(resetTransitionListener);
	}

	void unparametrize() {
		sensorDelegate.getFeedback().getResetTransitionListenable().removeListener(resetTransitionListener);
		sensorResetExecutor.unparametrize();
	}

	@Override
	public String toString() {
		return SensorResetTransitionHandler.class.getSimpleName() + "[" + sensorDelegate + "]";
	}

}
