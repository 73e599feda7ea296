/*
 * Implements the strategy by giving each added sensor its own SingleResponseAndTimeLoop thread,
 * started through a SwingWorker, and keeps that thread in a map so remove can stop it.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * request as often as the minimum time is and wait for feedback.
 * 
 */
class SingleResponseAndTimeStrategy implements LiveImageLoopStrategy {
	private static final Logger logger = Logger.getLogger(SingleResponseAndTimeStrategy.class);

	private final Map<SensorDelegate, SingleResponseAndTimeLoop> sensors;
	
	public SingleResponseAndTimeStrategy() {
		sensors = new HashMap<SensorDelegate, SingleResponseAndTimeLoop>();
	}
	
	@Override
	public void add(SensorDelegate sensorDelegate) {
		// Reads the index, the request command and both listenables from the delegate once, and
		// the loop keeps these references for its whole lifetime.
		final SingleResponseAndTimeLoop singleResponseAndTimeLoop = new SingleResponseAndTimeLoop(
				sensorDelegate.getIndex(),
				sensorDelegate.getCommands().getRequestLiveImage(),
				sensorDelegate.getFeedback().getSensorLiveImageListenable(),
				sensorDelegate.getFeedback().getLiveImageMinIntervallMillisListenable());
		
		sensors.put(sensorDelegate, singleResponseAndTimeLoop);
		
		final SingleResponseWorker singleResponseWorker = new SingleResponseWorker(singleResponseAndTimeLoop);
		singleResponseWorker.execute();

		logger.debug("added and started SingleResponseAndTimeLoop for sensor:"+ sensorDelegate.getIndex());
	}

	@Override
	public void remove(SensorDelegate sensorDelegate) {
		final SingleResponseAndTimeLoop singleResponseAndTimeLoop = sensors.get(sensorDelegate);
		// stopRunning only signals the thread, which ends on its own after its current wait or
		// sleep; remove does not wait for it.
		singleResponseAndTimeLoop.stopRunning();

		sensors.remove(sensorDelegate);
		
		logger.debug("removed and stopped SingleResponseAndTimeLoop for sensor:"+ sensorDelegate.getIndex());
	}

	/**
	 * The background task only calls start on the loop thread, so doInBackground returns at once
	 * and done runs while the loop carries on in its own thread.
	 */
	class SingleResponseWorker extends SwingWorker<Object, Object> {
		private final SingleResponseAndTimeLoop singleResponseAndTimeLoop;

		SingleResponseWorker(final SingleResponseAndTimeLoop singleResponseAndTimeLoop) {
			this.singleResponseAndTimeLoop = singleResponseAndTimeLoop;
		}

		@Override
		public Object doInBackground() {
			singleResponseAndTimeLoop.start();
			return null;
		}

		@Override
		protected void done() {
			logger.debug("done");
		}
	}
}
