/*
 * Keeps the latest gate geometry, flash selection, flash brightnesses and brightness-automatic
 * state that a sensor reports through its feedback, and sends them back to the same sensor as
 * commands. parametrize registers five listeners that write these fields under a shared monitor.
 * update and updateBrightnessAutomatic copy the fields under that monitor and then send commands
 * outside it, so a slow sensor command never holds the lock that listeners need. unparametrize
 * removes the listeners and sets every field back to null. A value that was never reported stays
 * null and is simply not sent, so calling update before any feedback arrives sends nothing.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorCommands;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;

import org.apache.log4j.Logger;

/**
 * This class listens all optimum values for a sensor and in
 * order to send them to the sensor after a sensor reset.
 */
class SensorOptimumValuesUpdater
{
	private static final Logger logger = Logger.getLogger(SensorOptimumValuesUpdater.class);
	
	/**
	 * Guards all cached values; every listener write, every snapshot and the reset in
	 * unparametrize happen inside it.
	 */
	private final Object monitor;
	
	private final Sensor sensorDelegate;
	
	/*
	 * Current optimum values... 
	 */
	
	private Double distanceZeroPositionToFirstMarkMm;
	/**
	 * Null until the first SensorGateInfo arrives. It is always written together with
	 * distanceZeroPositionToFirstMarkMm from the same gate info.
	 */
	private Double gateWidthMm;
	
	private final Listenable.Listener<SensorGateInfo> gateInfoListener = new Listenable.Listener<SensorGateInfo>()
	{
		public void changed(final SensorGateInfo gateInfo)
		{
			synchronized (monitor)
			{
				// Both values come from one gate info object, so after the first callback they are
				// either both null or both set; update relies on this to send the combined gate
				// command.
				distanceZeroPositionToFirstMarkMm = gateInfo.getZeroToFirstMarkYMm();
				gateWidthMm = gateInfo.getGateSizeYMm();
				
				// The log prefix comes from toString, so it carries the sensor index and separates
				// output from several updaters.
				logger.debug(SensorOptimumValuesUpdater.this + " gate:"+ gateWidthMm +", distance:" + distanceZeroPositionToFirstMarkMm);
			}
		};
	};
	
	private Integer selectedFlash;
	
	private final Listenable.Listener<Integer> selectedFlashListener = new Listenable.Listener<Integer>()
	{
		public void changed(final Integer newSelectedFlash)
		{
			synchronized (monitor)
			{
				selectedFlash = newSelectedFlash;
			}
		};
	};
	
	private Boolean brightnessAutomatic;
	
	private final Listenable.Listener<BrightnessAutomaticState> brightnessAutomaticListener = new Listenable.Listener<BrightnessAutomaticState>()
	{
		public void changed(final BrightnessAutomaticState newBrightnessAutomatic) {
			synchronized (monitor)
			{
				// Any state other than ACTIVE is stored as false, and update then sends an
				// explicit stop.
				brightnessAutomatic = newBrightnessAutomatic.equals(BrightnessAutomaticState.ACTIVE);
			}
		};
	};
	
	private Integer brightnessFlashOne;
	
	private final Listenable.Listener<Integer> brightnessFlashOneListener = new Listenable.Listener<Integer>()
	{
		public void changed(final Integer brightness)
		{
			synchronized (monitor)
			{
				brightnessFlashOne = brightness;
			}
		};
	};
	
	private Integer brightnessFlashTwo;
	
	private final Listenable.Listener<Integer> brightnessFlashTwoListener = new Listenable.Listener<Integer>()
	{
		public void changed(final Integer brightness)
		{
			synchronized (monitor)
			{
				brightnessFlashTwo = brightness;
			}
		};
	};
	
	SensorOptimumValuesUpdater(final Sensor sensorDelegate)
	{
		this.sensorDelegate = sensorDelegate;
		
		this.monitor = new Object();
	}
	
	/**
	 * Updates the internal brightness automatic value to the sensor.
	 * 
	 * @throws MachineException
	 */
	void updateBrightnessAutomatic() throws MachineException
	{
		// Copied under the lock, so the command below works on one consistent value even if a
		// listener changes the field meanwhile.
		Boolean localBrightnessAutomatic = null;
		
		synchronized (monitor)
		{
			localBrightnessAutomatic = brightnessAutomatic;
		}
		
		final SensorCommands sensorCommands = sensorDelegate.getCommands();
		
		// Null means no state has been reported since the listeners were added or since
		// unparametrize; in that case neither start nor stop is sent.
		if (localBrightnessAutomatic != null)
		{
			// An identity check is enough here because the field is filled by autoboxing a
			// boolean, which yields the shared Boolean.TRUE or Boolean.FALSE instance.
			if (localBrightnessAutomatic == Boolean.TRUE)
			{
				sensorCommands.getBrightnessAutomaticStart().execute();
			}
			else
			{
				sensorCommands.getBrightnessAutomaticStop().execute();
			}
		}
	}
	
	/**
	 * Updates the internal optima to the sensor
	 * @throws MachineException
	 */
	void update() throws MachineException
	{
		Integer localSelectedFlash = null;
		Integer localBrightnessFlashOne = null;
		Integer localBrightnessFlashTwo = null;
		Double localDistanceZeroPositionToFirstMarkMm = null;
		Double localGateWidthMm = null;
		
		// All five values are copied in one locked block so they belong together, for example a
		// gate width and distance taken from the same gate info.
		synchronized (monitor)
		{
			localSelectedFlash = selectedFlash;
			localBrightnessFlashOne = brightnessFlashOne;
			localBrightnessFlashTwo = brightnessFlashTwo;
			localDistanceZeroPositionToFirstMarkMm = distanceZeroPositionToFirstMarkMm;
			localGateWidthMm = gateWidthMm;
		}
		
		final SensorCommands sensorCommands = sensorDelegate.getCommands();
		
		// The combined illumination command is used only when all three values are known.
		// Otherwise each known value goes out alone; for example, with flash 2 known and both
		// brightnesses null, only setFlash(2) is sent.
		if (localSelectedFlash != null && localBrightnessFlashOne != null && localBrightnessFlashTwo != null)
		{
			sensorCommands.getSetCamIlluminations().setCamIlluminations(localSelectedFlash, localBrightnessFlashOne, localBrightnessFlashTwo);
		}
		else
		{
			if (localSelectedFlash != null)
			{
				sensorCommands.getSetFlash().setFlash(localSelectedFlash);
			}
			
			if (localBrightnessFlashOne != null)
			{
				sensorCommands.getSetBrightnessFlashOne().setBrightness(localBrightnessFlashOne);
			}
			
			if (localBrightnessFlashTwo != null)
			{
				sensorCommands.getSetBrightnessFlashTwo().setBrightness(localBrightnessFlashTwo);
			}
		}
		
		// This takes its own snapshot under the lock, so its value can be newer than the five
		// copied above.
		updateBrightnessAutomatic();
		
		// In practice both are set or both are null, because the gate listener writes them
		// together; the separate branches below also cover one value being missing.
		if (localDistanceZeroPositionToFirstMarkMm != null && localGateWidthMm != null)
		{
			sensorCommands.getSetGateDefinitions().setGateDefinitions(
					localDistanceZeroPositionToFirstMarkMm, localGateWidthMm);
		}
		else
		{
			if (localDistanceZeroPositionToFirstMarkMm != null)
			{
				logger.debug(this + " set distance:" + localDistanceZeroPositionToFirstMarkMm);
				sensorCommands.getSetDistanceZeroPositionToFirstMark().setDistanceZeroPositionToFirstMark(
						localDistanceZeroPositionToFirstMarkMm);
			}
			
			if (localGateWidthMm != null)
			{
				logger.debug(this + " set gate:" + localGateWidthMm);
				sensorCommands.getSetGateSizeY().setGateSizeY(localGateWidthMm);
			}
		}
	}
	
	/**
	 * Parametrizes (adds listeners for) the updater
	 */
	void parametrize()
	{
		// Until each listenable reports a change, its field stays null and update skips that
		// value.
		final SensorFeedback sensorFeedback = sensorDelegate.getFeedback();
		
		sensorFeedback.getSensorGateInfoListenable().addListener(gateInfoListener);
		
		sensorFeedback.getFlashSelectionListenable().addListener(selectedFlashListener);
		
		sensorFeedback.getBrightnessAutomaticStateListenable().addListener(brightnessAutomaticListener);
		
		sensorFeedback.getBrightnessFlashOneListenable().addListener(brightnessFlashOneListener);
		
		sensorFeedback.getBrightnessFlashTwoListenable().addListener(brightnessFlashTwoListener);
	}
	
	/**
	 * Reverts the parametrization. Listener get removed.
	 */
	void unparametrize()
	{
		// Removal and clearing share the monitor with the listeners, so a snapshot in update sees
		// either the old values or all nulls, never a mix. After this, update sends nothing until
		// the listeners are added again and report.
		synchronized (monitor)
		{
			final SensorFeedback sensorFeedback = sensorDelegate.getFeedback();
			
			sensorFeedback.getSensorGateInfoListenable().removeListener(gateInfoListener);
			distanceZeroPositionToFirstMarkMm = null;
			gateWidthMm = null;
			
			sensorFeedback.getFlashSelectionListenable().removeListener(selectedFlashListener);
			selectedFlash = null;
			
			sensorFeedback.getBrightnessAutomaticStateListenable().removeListener(brightnessAutomaticListener);
			brightnessAutomatic = null;
			
			sensorFeedback.getBrightnessFlashOneListenable().removeListener(brightnessFlashOneListener);
			brightnessFlashOne = null;
			
			sensorFeedback.getBrightnessFlashTwoListenable().removeListener(brightnessFlashTwoListener);
			brightnessFlashTwo = null;
		}
	}
	
	@Override
	public String toString()
	{
		// Used as a log prefix; the index comes directly from the sensor, with no offset added.
		return SensorOptimumValuesUpdater.class.getSimpleName() + "[" + sensorDelegate.getIndex() + "]";
	}
}
