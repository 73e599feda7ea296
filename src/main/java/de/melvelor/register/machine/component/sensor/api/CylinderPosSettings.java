/*
 * Wraps a single long cycle time, fixed at construction and returned unchanged.
 */
package de.melvelor.register.machine.component.sensor.api;

public final class CylinderPosSettings {
	private final long cycleTime;

	public CylinderPosSettings(long cycleTime) {
		this.cycleTime = cycleTime;
	}

	public long getCycleTime() {
		return cycleTime;
	}
	
}
