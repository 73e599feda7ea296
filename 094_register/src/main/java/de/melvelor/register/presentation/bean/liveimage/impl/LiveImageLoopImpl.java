/*
 * Tracks which sensors must deliver live images in a loop, based on the print units callers
 * register. Adding a unit looks up its supplying sensors in the current measurement network. A
 * sensor goes to the strategy when its first unit arrives and is taken back when its last unit
 * leaves. construct must run first, since it attaches the state listener that builds the network.
 * Every state change drops all registrations, so callers must add units again afterwards.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

class LiveImageLoopImpl implements LiveImageLoop {
	private static final Logger logger = Logger.getLogger(LiveImageLoopImpl.class);
	
	private final LiveImageLoopStrategy liveImageLoopStrategy;
	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private MachineStateProcessor macmachineStateProcessor;
	
	private CompleteMeasurementNetwork measurementNetwork;
	/**
	 * Print unit to the sensors that supply it, kept so that removal touches exactly the sensors
	 * that were added for that unit.
	 */
	private final Map<IPrintUnitFacade, Collection<SensorDelegate>> registeredPrintUnits;
	/**
	 * Sensor to the print units using it, used as a reference count: units A and B on sensor S
	 * start S once, and S stops only after both are removed.
	 */
	private final Map<SensorDelegate, RegisteredPrintUnits> sensorsInLoop;

	LiveImageLoopImpl(LiveImageLoopStrategy liveImageLoopStrategy) {
		this.liveImageLoopStrategy = liveImageLoopStrategy;
		this.registeredPrintUnits = new ConcurrentHashMap<IPrintUnitFacade, Collection<SensorDelegate>>();
		this.sensorsInLoop = new ConcurrentHashMap<SensorDelegate, RegisteredPrintUnits>();		
	}
	
	void construct(
			IProductionJobContext newProductionJobContext,
			MeasurementNetworkBuilder newMeasurementNetworkBuilder,
			MachineStateProcessor newMachineStateProcessor) {
		this.productionJobContext = newProductionJobContext;	
		this.measurementNetworkBuilder = newMeasurementNetworkBuilder;	
		this.macmachineStateProcessor = newMachineStateProcessor;
		macmachineStateProcessor.addListener(machineStateListener);
	}
	
	private void stopLoop() {
		// The concurrent map's iterator tolerates removePrintUnit deleting keys during this loop
		// without a ConcurrentModificationException.
		for (IPrintUnitFacade printUnitFacade : registeredPrintUnits.keySet()) {
			removePrintUnit(printUnitFacade);
		}	
	}
	
	void destruct() {
		stopLoop();

		// Loops are stopped before the listener is detached, since later state changes no longer
		// reach this object.
		macmachineStateProcessor.removeListener(machineStateListener);
	}

	private final MachineStateListener machineStateListener = new MachineStateListener() {

		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState machineState) {
			logger.debug("new state:"+machineState);

			// Registrations built on the old network are dropped before that network is replaced.
			stopLoop();

			measurementNetwork = null;
			// Only these two states get a network; in any other state it stays null and
			// addPrintUnit returns early.
			if (machineState instanceof Controlling || machineState instanceof Configured) {
				measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);
			}
		}
	};

	@Override
	public void addPrintUnit(final IPrintUnitFacade printUnitFacade) {
		if (measurementNetwork == null) {
			return;
		}

		// A duplicate add is logged and ignored, and the unit keeps the sensors found at its first
		// add.
		if (registeredPrintUnits.containsKey(printUnitFacade)) {
			logger.error("PrintUnitFacade "+printUnitFacade.getIndex()+" already registered.");
			return;
		}
		
		final Collection<SensorDelegate> sensors = measurementNetwork.getSupplyBySensorsPerMachineComponent(printUnitFacade).getSupplyingSensors();

		for (SensorDelegate sensor : sensors) {
			// The entry is written inside the loop, so a unit with no supplying sensors is never
			// recorded.
			registeredPrintUnits.put(printUnitFacade, sensors);

			RegisteredPrintUnits registeredPrintUnitsForSensor;
			if (sensorsInLoop.containsKey(sensor)) {
				//already registered
				registeredPrintUnitsForSensor = sensorsInLoop.get(sensor);
			} else {
				registeredPrintUnitsForSensor = new RegisteredPrintUnits();
				sensorsInLoop.put(sensor, registeredPrintUnitsForSensor);

				// Only a sensor's first unit starts its loop in the strategy; later units just
				// join that sensor's set.
				liveImageLoopStrategy.add(sensor);
				logger.debug("added sensor:"+ sensor.getIndex());
			}

			registeredPrintUnitsForSensor.addPrintUnitFacade(printUnitFacade);
			logger.debug("added printUnit:"+printUnitFacade.getIndex()+" measured by sensor:"+sensor.getIndex());
		}	
	}
	
	@Override
	public void removePrintUnit(final IPrintUnitFacade printUnitFacade) {
		if (!registeredPrintUnits.containsKey(printUnitFacade)) {
			logger.debug("PrintUnitFacade "+printUnitFacade.getIndex()+" not registered.");
			return;
		}

		for (SensorDelegate sensor : registeredPrintUnits.get(printUnitFacade)) {
			final RegisteredPrintUnits registeredPrintUnitsForSensor = sensorsInLoop.get(sensor);

			registeredPrintUnitsForSensor.removePrintUnitFacade(printUnitFacade);

			// A size below one means no unit still needs this sensor, so its loop is stopped and
			// its entry dropped; otherwise the remaining units keep it running.
			if (registeredPrintUnitsForSensor.registeredPrintUnitSize()<1) {
				liveImageLoopStrategy.remove(sensor);

				sensorsInLoop.remove(sensor);

				logger.debug("removed sensor:"+ sensor.getIndex()+" by printUnit:"+printUnitFacade.getIndex());
			}
		}

		registeredPrintUnits.remove(printUnitFacade);
		logger.debug("removed printUnit:"+printUnitFacade.getIndex());
	}
}
