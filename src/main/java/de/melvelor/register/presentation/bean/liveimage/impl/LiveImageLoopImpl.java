/*
 * Keeps the set of looped sensors in step with the print units that need live images. Each unit is
 * recorded with the sensors that supply it in the current measurement network. A sensor is handed
 * to the strategy when the first unit needing it arrives and taken back when the last one leaves.
 * On each machine state change all units are dropped, and a new network is built only in the
 * Controlling or Configured state. Without a network addPrintUnit does nothing. construct must run
 * before use, since it supplies the builder and registers the state listener.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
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

	private final static Logger logger = Logger
			.getLogger(LiveImageLoopImpl.class);

	private final LiveImageLoopStrategy liveImageLoopStrategy;

	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private MachineStateProcessor macmachineStateProcessor;
	private CompleteMeasurementNetwork measurementNetwork;

	/**
	 * Maps each unit to the sensor collection it was registered with, so removal releases exactly
	 * those sensors even after the network has been replaced.
	 */
	private final Map<IPrintUnitFacade, Collection<Sensor>> registeredPrintUnits;

	/**
	 * For each sensor, the units currently using it; the sensor stays in the loop while at least
	 * one is held.
	 */
	private final Map<Sensor, RegisteredPrintUnits> sensorsInLoop;

	private final MachineStateListener machineStateListener = new MachineStateListener() {

		public void changeMachineState(MachineState oldMachineState,
				MachineState machineState) {

			logger.debug("new state:" + machineState);

			// Units are removed before the network is cleared or rebuilt, so the strategy keeps no
			// sensors from the old network.
			stopLoop();

			measurementNetwork = null;
			if (machineState instanceof Controlling
					|| machineState instanceof Configured) {

				measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder
						.buildMeasurementNetwork(productionJobContext);
			}
		}
	};

	LiveImageLoopImpl(LiveImageLoopStrategy newLiveImageLoopStrategy) {
		liveImageLoopStrategy = newLiveImageLoopStrategy;
		registeredPrintUnits = new ConcurrentHashMap<IPrintUnitFacade, Collection<Sensor>>();
		sensorsInLoop = new ConcurrentHashMap<Sensor, RegisteredPrintUnits>();
	}

	void construct(IProductionJobContext newProductionJobContext,
			MeasurementNetworkBuilder newMeasurementNetworkBuilder,
			MachineStateProcessor newMachineStateProcessor) {

		productionJobContext = newProductionJobContext;
		measurementNetworkBuilder = newMeasurementNetworkBuilder;
		macmachineStateProcessor = newMachineStateProcessor;
		macmachineStateProcessor.addListener(machineStateListener);
	}

	private void stopLoop() {

		// Removing entries while iterating the keySet is allowed on a ConcurrentHashMap; its
		// iterator does not throw ConcurrentModificationException.
		for (IPrintUnitFacade printUnitFacade : registeredPrintUnits.keySet()) {
			removePrintUnit(printUnitFacade);
		}
	}

	void destruct() {
		stopLoop();
		macmachineStateProcessor.removeListener(machineStateListener);
	}

	public void addPrintUnit(IPrintUnitFacade printUnitFacade) {

		// Outside Controlling and Configured there is no network, so the call returns silently and
		// the unit is not recorded.
		if (measurementNetwork == null)
			return;

		if (registeredPrintUnits.containsKey(printUnitFacade)) {
			logger.error("PrintUnitFacade " + printUnitFacade.getIndex()
					+ " already registered.");
			return;
		}

		Collection<Sensor> sensors = measurementNetwork
				.getSupplyBySensorsPerMachineComponent(printUnitFacade)
				.getSupplyingSensors();

		for (Sensor sensor : sensors) {

			// Put once per sensor, so a unit with no supplying sensors is never recorded. A later
			// removePrintUnit for it only logs that it is not registered.
			registeredPrintUnits.put(printUnitFacade, sensors);

			RegisteredPrintUnits registeredPrintUnitsForSensor;
			// The first unit for a sensor creates its holder and starts looping the sensor; later
			// units only join that holder.
			if (sensorsInLoop.containsKey(sensor)) {
				registeredPrintUnitsForSensor = sensorsInLoop.get(sensor);
			} else {
				registeredPrintUnitsForSensor = new RegisteredPrintUnits();
				sensorsInLoop.put(sensor, registeredPrintUnitsForSensor);
				liveImageLoopStrategy.add(sensor);
				logger.debug("added sensor:" + sensor.getIndex());
			}
			registeredPrintUnitsForSensor.addPrintUnitFacade(printUnitFacade);

			logger.debug("added printUnit:" + printUnitFacade.getIndex()
					+ " measured by sensor:" + sensor.getIndex());
		}
	}

	public void removePrintUnit(IPrintUnitFacade printUnitFacade) {

		if (!registeredPrintUnits.containsKey(printUnitFacade)) {
			logger.debug("PrintUnitFacade " + printUnitFacade.getIndex()
					+ " not registered.");
			return;
		}

		for (Sensor sensor : registeredPrintUnits.get(printUnitFacade)) {

			RegisteredPrintUnits registeredPrintUnitsForSensor = sensorsInLoop
					.get(sensor);

			registeredPrintUnitsForSensor
					.removePrintUnitFacade(printUnitFacade);

			// The last unit for this sensor is gone, so the sensor leaves both the strategy and
			// the map.
			if (registeredPrintUnitsForSensor.registeredPrintUnitSize() < 1) {
				liveImageLoopStrategy.remove(sensor);
				sensorsInLoop.remove(sensor);
				logger.debug("removed sensor:" + sensor.getIndex()
						+ " by printUnit:" + printUnitFacade.getIndex());
			}
		}

		// Removed only after its sensors are released, because the loop above reads this entry.
		registeredPrintUnits.remove(printUnitFacade);
		logger.debug("removed printUnit:" + printUnitFacade.getIndex());
	}
}
