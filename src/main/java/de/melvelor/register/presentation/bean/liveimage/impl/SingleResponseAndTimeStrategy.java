/*
 * Keeps one SingleResponseAndTimeLoop running per sensor. add builds a loop from the sensor's
 * index, its live-image request command and two feedback listenables, stores it and starts it.
 * remove stops that sensor's loop and drops it from the map. Both steps run under one monitor, so
 * map updates and loop start or stop calls never interleave.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class SingleResponseAndTimeStrategy implements LiveImageLoopStrategy {
	private static final Logger logger = Logger.getLogger(SingleResponseAndTimeStrategy.class);
	/**
	 * Keyed by the Sensor object, so the lookup in remove relies on Sensor's equals and hashCode.
	 */
	private final Map<Sensor, SingleResponseAndTimeLoop> sensors = new HashMap<Sensor, SingleResponseAndTimeLoop>();
	private final Object monitor = new Object();
	
	public SingleResponseAndTimeStrategy() { }
	
	public void add(Sensor sensorDelegate) {
		synchronized(monitor) {
			SingleResponseAndTimeLoop singleResponseAndTimeLoop = new SingleResponseAndTimeLoop(sensorDelegate.getIndex(), sensorDelegate.getCommands().getRequestLiveImage(), sensorDelegate.getFeedback().getSensorLiveImageListenable(), sensorDelegate.getFeedback().getLiveImageMinIntervallMillisListenable()); 
			sensors.put(sensorDelegate, singleResponseAndTimeLoop);
			singleResponseAndTimeLoop.start();
		}
		logger.debug("added and started SingleResponseAndTimeLoop for sensor:" + sensorDelegate.getIndex());
	}
	

	public void remove(Sensor sensorDelegate) {
		synchronized(monitor) {
			SingleResponseAndTimeLoop singleResponseAndTimeLoop = sensors.get(sensorDelegate);
			singleResponseAndTimeLoop.stopRunning();
			sensors.remove(sensorDelegate);
		}
		logger.debug("removed and stopped SingleResponseAndTimeLoop for sensor:" + sensorDelegate.getIndex());
	}
}
