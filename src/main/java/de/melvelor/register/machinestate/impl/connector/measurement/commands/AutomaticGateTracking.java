package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Representing the 'Automatic gate tracking' of a sensor.
 * Used by {@link AutomaticGateTrackingProducer}
 * and {@link AutomaticGateTrackingConsumer}.
 */
class AutomaticGateTracking {
	public enum Action {START, STOP};
	/**
	 * Bounded fair queue of capacity 10. put blocks the producer while it is full; take blocks the
	 * consumer while it is empty.
	 */
	private final ArrayBlockingQueue<Action> actionQueue = new ArrayBlockingQueue<Action>(10, true);
	
	ArrayBlockingQueue<Action> getActionQueue() {
		return actionQueue;
	}
	
	@Override
	public String toString() {
		return AutomaticGateTracking.class.getSimpleName();
	}
}
