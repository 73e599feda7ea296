/*
 * Keeps the latest sensor feedback values (gate position and width, selected flash, two flash
 * brightnesses and the brightness-automatic state) and sends them back to the same sensor as
 * commands when update() is called. parametrize and endSuppressNotifications register the five
 * feedback listeners, and unparametrize and startSuppressNotifications remove them. unparametrize
 * also clears the cache, so nothing is sent until new feedback arrives. One private monitor guards
 * all cached fields: listeners write under it, and update copies everything under it before
 * calling the sensor outside the lock. A null field means no value has been received yet, and the
 * command for that value is skipped.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorCommands;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;

import org.apache.log4j.Logger;

class SensorOptimumValuesUpdater {
	private static final Logger logger = Logger.getLogger(SensorOptimumValuesUpdater.class);

	/**
	 * Private lock object, so no outside code can contend with the listeners and the update
	 * snapshot.
	 */
	private final Object monitor;
	private final Sensor sensorDelegate;

	/**
	 * Both gate values stay null until the first gate notification and become null again after
	 * unparametrize.
	 */
	private Double distanceZeroPositionToFirstMarkMm;
	private Double gateWidthMm;

	/**
	 * Both gate values are written in one locked block, so update never pairs a position from one
	 * notification with a width from another.
	 */
	private final Listenable.Listener<SensorGateInfo> gateInfoListener = new Listenable.Listener<SensorGateInfo>() {
		@Override
		public void changed(SensorGateInfo gateInfo) {
			if (logger.isDebugEnabled()) {
				logger.debug(SensorOptimumValuesUpdater.this + " zeroToFirstMarkMm:" + gateInfo.getZeroToFirstMarkYMm() + " gateWidthMm:" + gateInfo.getGateSizeYMm());
			}
			synchronized (monitor) {
				distanceZeroPositionToFirstMarkMm = gateInfo.getZeroToFirstMarkYMm();
				gateWidthMm = gateInfo.getGateSizeYMm();
			}
		}
	};

	private Integer selectedFlash;

	private final Listenable.Listener<Integer> selectedFlashListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer newSelectedFlash) {
			if (logger.isDebugEnabled()) {
				logger.debug(SensorOptimumValuesUpdater.this + " selectedFlash:" + newSelectedFlash);
			}
			synchronized (monitor) {
				selectedFlash = newSelectedFlash;
			}
		}
	};

	/**
	 * Holds true for ACTIVE, false for any other reported state, and null when no state has been
	 * received.
	 */
	private Boolean brightnessAutomatic;

	private final Listenable.Listener<BrightnessAutomaticState> brightnessAutomaticListener = new Listenable.Listener<BrightnessAutomaticState>() {
		@Override
		public void changed(BrightnessAutomaticState newBrightnessAutomatic) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						SensorOptimumValuesUpdater.this + " " + BrightnessAutomaticState.class.getSimpleName() + ":" + newBrightnessAutomatic);
			}
			synchronized (monitor) {
				brightnessAutomatic = newBrightnessAutomatic.equals(BrightnessAutomaticState.ACTIVE);
			}
		}
	};

	private Integer brightnessFlashOne;

	private final Listenable.Listener<Integer> brightnessFlashOneListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer brightness) {
			if (logger.isDebugEnabled()) {
				logger.debug(SensorOptimumValuesUpdater.this + " brightnessFlashOne:" + brightness);
			}
			synchronized (monitor) {
				brightnessFlashOne = brightness;
			}
		}
	};

	private Integer brightnessFlashTwo;

	private final Listenable.Listener<Integer> brightnessFlashTwoListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer brightness) {
			if (logger.isDebugEnabled()) {
				logger.debug(SensorOptimumValuesUpdater.this + " brightnessFlashTwo:" + brightness);
			}
			synchronized (monitor) {
				brightnessFlashTwo = brightness;
			}
		}
	};

	SensorOptimumValuesUpdater(Sensor sensorDelegate) {
		this.sensorDelegate = sensorDelegate;
		this.monitor = new Object();
	}

	/**
	 * Sends start for true and stop for false. When the state is null it sends neither, so a
	 * sensor that never reported its state gets no automatic command. The identity check against
	 * Boolean.TRUE holds because the field is set from an autoboxed boolean, which always yields
	 * the Boolean.TRUE or Boolean.FALSE constant.
	 */
	void updateBrightnessAutomatic() throws MachineException {
		Boolean localBrightnessAutomatic = null;
		synchronized (monitor) {
			localBrightnessAutomatic = brightnessAutomatic;
		}
		logger.debug(SensorOptimumValuesUpdater.this + " brightnessAutomatic:" + localBrightnessAutomatic);
		SensorCommands sensorCommands = sensorDelegate.getCommands();
		if (localBrightnessAutomatic != null) {
			if (localBrightnessAutomatic == Boolean.TRUE) {
				sensorCommands.getBrightnessAutomaticStart().execute_2();
			} else {
				sensorCommands.getBrightnessAutomaticStop().execute_2();
			}
		}
	}

	/**
	 * Sends illumination first, then the brightness-automatic start or stop, then the gate
	 * definitions. Any MachineException from a command aborts the steps after it.
	 */
	void update() throws MachineException {
		Integer localSelectedFlash = null;
		Integer localBrightnessFlashOne = null;
		Integer localBrightnessFlashTwo = null;
		Double localDistanceZeroPositionToFirstMarkMm = null;
		Double localGateWidthMm = null;

		// All five values are copied under one lock, so notifications arriving during the command
		// calls cannot mix old and new values in a single update.
		synchronized (monitor) {
			localSelectedFlash = selectedFlash;
			localBrightnessFlashOne = brightnessFlashOne;
			localBrightnessFlashTwo = brightnessFlashTwo;
			localDistanceZeroPositionToFirstMarkMm = distanceZeroPositionToFirstMarkMm;
			localGateWidthMm = gateWidthMm;
		}

		SensorCommands sensorCommands = sensorDelegate.getCommands();

		logger.debug(SensorOptimumValuesUpdater.this + " setting cam illuminations, flash - brightnessone - brightnessTwo:"
				+ localSelectedFlash + " - "
				+ localBrightnessFlashOne + " - "
				+ localBrightnessFlashTwo);
		// When all three illumination values are known, they go in one combined command; otherwise
		// each known value is sent through its own setter. For example, flash 2 with both
		// brightnesses null sends only setFlash(2).
		if (localSelectedFlash != null && localBrightnessFlashOne != null && localBrightnessFlashTwo != null) {
			sensorCommands.getSetCamIlluminations().setCamIlluminations(localSelectedFlash, localBrightnessFlashOne, localBrightnessFlashTwo);
		} else {
			if (localSelectedFlash != null) {
				sensorCommands.getSetFlash().setFlash(localSelectedFlash);
			}
			if (localBrightnessFlashOne != null) {
				sensorCommands.getSetBrightnessFlashOne().setBrightness(localBrightnessFlashOne);
			}
			if (localBrightnessFlashTwo != null) {
				sensorCommands.getSetBrightnessFlashTwo().setBrightness(localBrightnessFlashTwo);
			}
		}
		updateBrightnessAutomatic();

		logger.debug(SensorOptimumValuesUpdater.this + " setting gate definitions, zeroToFirstMarkMm - gateWidthMm:"
				+ localDistanceZeroPositionToFirstMarkMm + " - "
				+ localGateWidthMm);
		// Gate values follow the same rule: one combined command when both are known, otherwise
		// one single setter per known value.
		if (localDistanceZeroPositionToFirstMarkMm != null && localGateWidthMm != null) {
			sensorCommands.getSetGateDefinitions().setGateDefinitions(localDistanceZeroPositionToFirstMarkMm, localGateWidthMm);
		} else {
			if (localDistanceZeroPositionToFirstMarkMm != null) {
				sensorCommands.getSetDistanceZeroPositionToFirstMark().setDistanceZeroPositionToFirstMark(localDistanceZeroPositionToFirstMarkMm);
			}
			if (localGateWidthMm != null) {
				sensorCommands.getSetGateSizeY().setGateSizeY(localGateWidthMm);
			}
		}
	}

	/**
	 * Must cover the same five listenables as removeListeners, or suppression and unparametrize
	 * would leave a listener attached.
	 */
	private void addListeners() {
		SensorFeedback sensorFeedback = sensorDelegate.getFeedback();
		sensorFeedback.getSensorGateInfoListenable().addListener(gateInfoListener);
		sensorFeedback.getFlashSelectionListenable().addListener(selectedFlashListener);
		sensorFeedback.getBrightnessAutomaticStateListenable().addListener(brightnessAutomaticListener);
		sensorFeedback.getBrightnessFlashOneListenable().addListener(brightnessFlashOneListener);
		sensorFeedback.getBrightnessFlashTwoListenable().addListener(brightnessFlashTwoListener);
	}

	/**
	 * Only starts listening; the cached values stay null until the sensor reports.
	 */
	void parametrize() {
		addListeners();
	}

	private void removeListeners() {
		SensorFeedback sensorFeedback = sensorDelegate.getFeedback();
		sensorFeedback.getSensorGateInfoListenable().removeListener(gateInfoListener);
		sensorFeedback.getFlashSelectionListenable().removeListener(selectedFlashListener);
		sensorFeedback.getBrightnessAutomaticStateListenable().removeListener(brightnessAutomaticListener);
		sensorFeedback.getBrightnessFlashOneListenable().removeListener(brightnessFlashOneListener);
		sensorFeedback.getBrightnessFlashTwoListenable().removeListener(brightnessFlashTwoListener);
	}

	void unparametrize() {
		removeListeners();
		synchronized (monitor) {
			// Clearing after removing the listeners means a following update() sends no commands
			// until feedback is received again.
			distanceZeroPositionToFirstMarkMm = null;
			gateWidthMm = null;
			selectedFlash = null;
			brightnessAutomatic = null;
			brightnessFlashOne = null;
			brightnessFlashTwo = null;
		}
	}

	/**
	 * While suppressed, sensor changes are not cached, and the values held from before are kept
	 * for the next update().
	 */
	void startSuppressNotifications() {
		removeListeners();
	}

	void endSuppressNotifications() {
		addListeners();
	}

	@Override
	public String toString() {
		// Used as the prefix of every debug message, identifying the sensor by its index.
		return SensorOptimumValuesUpdater.class.getSimpleName() + "[" + sensorDelegate.getIndex() + "]";
	}
}
