/*
 * Connects a sensor's reset-transition feedback to a SensorResetExecutor through one listener that
 * maps START to onResetStart and END to onResetEnd. parametrize prepares the executor and then
 * registers the listener; unparametrize removes the listener before unparametrizing the executor,
 * so reset events are forwarded only between the two calls.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.impl.processdata.reset.ResetTransitionAdapter;

class SensorResetTransitionHandler {
	private final Sensor sensorDelegate;
	private final SensorResetExecutor sensorResetExecutor;

	/**
	 * One listener instance is kept in a field so that removeListener receives the same object
	 * that addListener registered.
	 */
	private final Listenable.Listener<ResetTransitionAdapter.ResetTransition> resetTransitionListener = new Listenable.Listener<ResetTransitionAdapter.ResetTransition>() {
		@Override
		public void changed(ResetTransitionAdapter.ResetTransition resetTransition) {
			// Values other than START and END fall through the switch and are ignored.
			switch (resetTransition) {
				case START:
					SensorResetTransitionHandler.this.sensorResetExecutor.onResetStart();
					break;
				case END:
					SensorResetTransitionHandler.this.sensorResetExecutor.onResetEnd();
					break;
			}
		}
	};

	SensorResetTransitionHandler(Sensor sensorDelegate, SensorResetExecutor sensorResetExecutor) {
		this.sensorDelegate = sensorDelegate;
		this.sensorResetExecutor = sensorResetExecutor;
	}

	void parametrize() {
		this.sensorResetExecutor.parametrize();
		// The listener is added only after the executor has been parametrized, so forwarding
		// starts once that call has finished.
		this.sensorDelegate.getFeedback().getResetTransitionListenable().addListener(this.resetTransitionListener);
	}

	void unparametrize() {
		// Removing the listener first stops new reset events before the executor is
		// unparametrized.
		this.sensorDelegate.getFeedback().getResetTransitionListenable().removeListener(this.resetTransitionListener);
		this.sensorResetExecutor.unparametrize();
	}

	@Override
	public String toString() {
		return SensorResetTransitionHandler.class.getSimpleName() + "[" + this.sensorDelegate + "]";
	}
}
