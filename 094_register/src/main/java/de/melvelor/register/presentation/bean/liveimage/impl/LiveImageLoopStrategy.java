package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

/**
 * defines a strategy to get images from sensors in a loop
 */
public interface LiveImageLoopStrategy {
	/**
	 * Called once per sensor when its first print unit is added. remove is called when its last
	 * unit goes.
	 */
	void add(SensorDelegate sensorDelegate);
	void remove(SensorDelegate sensorDelegate);
}
