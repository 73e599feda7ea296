package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;

/**
 * LiveImageLoopImpl calls add once per sensor when its first print unit registers, and remove
 * after its last one leaves.
 */
public interface LiveImageLoopStrategy {

	/**
	 * Notify that the supplied sensor must enter this loop.
	 * 
	 * @param sensor
	 *            sensor
	 */
	public void add(Sensor sensor);

	/**
	 * Notify that the supplied sensor must be removed also if there is no more
	 * general demand for its data
	 * 
	 * @param sensor
	 *            sensor
	 */
	public void remove(Sensor sensor);
}
