/*
 * Keeps a live image loop in step with the machine. Print units are registered against the sensors
 * that supply them, and each sensor is handed to the strategy only while at least one registered
 * print unit uses it. A machine state listener clears all registrations on every state change and
 * rebuilds the measurement network only in the Controlling or Configured state, so registration
 * works only in those states. construct must run before use to attach the listener; destruct
 * clears the registrations and detaches it.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

class LiveImageLoopImpl implements LiveImageLoop
{
	private final static Logger logger = Logger.getLogger(LiveImageLoopImpl.class);

	private final LiveImageLoopStrategy liveImageLoopStrategy;

	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private Machine machine;
	private CompleteMeasurementNetwork measurementNetwork;

	/**
	 * Maps each print unit to the sensors it was registered with; removal walks this same
	 * collection, so it releases exactly what was added.
	 */
	private final Map<IPrintUnitFacade, Collection<SensorDelegate>> registeredPrintUnits;
	/**
	 * Holds, for each sensor, the print units using it as a reference count: the sensor stays in
	 * the strategy while its set is non-empty.
	 */
	private final Map<SensorDelegate, RegisteredPrintUnits> sensorsInLoop;

	private final MachineStateListener machineStateListener = new MachineStateListener()
	{
		public void changeMachineState(MachineState oldMachineState, MachineState machineState)
		{
			logger.debug("new state:" + machineState);

			// Registrations belong to the old network, so they are dropped before the network is
			// replaced; in any state other than Controlling or Configured, addPrintUnit then does
			// nothing.
			stopLoop();
			measurementNetwork = null;
			if (machineState instanceof Controlling || machineState instanceof Configured)
			{
				measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder
						.buildMeasurementNetwork(productionJobContext.getPrintUnitContainerFacade());
			}
		}
	};

	LiveImageLoopImpl(LiveImageLoopStrategy liveImageLoopStrategy)
	{
		this.liveImageLoopStrategy = liveImageLoopStrategy;
		registeredPrintUnits = new ConcurrentHashMap<>();
		sensorsInLoop = new ConcurrentHashMap<>();
	}

	void construct(IProductionJobContext newProductionJobContext,
			MeasurementNetworkBuilder newMeasurementNetworkBuilder, Machine newMachine)
	{
		this.productionJobContext = newProductionJobContext;
		this.measurementNetworkBuilder = newMeasurementNetworkBuilder;
		this.machine = newMachine;
		this.machine.addListener(machineStateListener);
	}

	private void stopLoop()
	{
		// The ConcurrentHashMap iterator tolerates removePrintUnit deleting keys during the walk,
		// so no ConcurrentModificationException is thrown.
		for (IPrintUnitFacade printUnitFacade : registeredPrintUnits.keySet())
		{
			removePrintUnit(printUnitFacade);
		}
	}

	void destruct()
	{
		stopLoop();
		machine.removeListener(machineStateListener);
	}

	public void addPrintUnit(IPrintUnitFacade printUnitFacade)
	{
		// There is no network outside Controlling or Configured, so the request is silently
		// ignored.
		if (measurementNetwork == null)
		{
			return;
		}

		if (registeredPrintUnits.containsKey(printUnitFacade))
		{
			logger.error("PrintUnitFacade " + printUnitFacade.getIndex() + " already registered.");
			return;
		}

		Collection<SensorDelegate> sensors = measurementNetwork
				.getSupplyBySensorsPerMachineComponent(printUnitFacade).getSupplyingSensors();

		// If the sensor collection is empty, the loop never runs and the print unit is not
		// recorded. Example: if A and B are both supplied by S1, adding A adds S1 to the strategy,
		// and adding B only records B under S1.
		for (SensorDelegate sensor : sensors)
		{
			registeredPrintUnits.put(printUnitFacade, sensors);
			RegisteredPrintUnits registeredPrintUnitsForSensor;
			if (sensorsInLoop.containsKey(sensor))
			{
				registeredPrintUnitsForSensor = sensorsInLoop.get(sensor);
			}
			else
			{
				registeredPrintUnitsForSensor = new RegisteredPrintUnits();
				sensorsInLoop.put(sensor, registeredPrintUnitsForSensor);
				liveImageLoopStrategy.add(sensor);
				logger.debug("added sensor:" + sensor.getIndex());
			}
			registeredPrintUnitsForSensor.addPrintUnitFacade(printUnitFacade);
			logger.debug("added printUnit:" + printUnitFacade.getIndex() + " measured by sensor:"
					+ sensor.getIndex());
		}
	}

	public void removePrintUnit(IPrintUnitFacade printUnitFacade)
	{
		if (!registeredPrintUnits.containsKey(printUnitFacade))
		{
			logger.debug("PrintUnitFacade " + printUnitFacade.getIndex() + " not registered.");
			return;
		}

		for (SensorDelegate sensor : registeredPrintUnits.get(printUnitFacade))
		{
			RegisteredPrintUnits registeredPrintUnitsForSensor = sensorsInLoop.get(sensor);

			registeredPrintUnitsForSensor.removePrintUnitFacade(printUnitFacade);
			// Continuing the example: removing A leaves B under S1, so S1 stays; removing B
			// empties the set, and S1 leaves the strategy.
			if (registeredPrintUnitsForSensor.registeredPrintUnitSize() < 1)
			{
				liveImageLoopStrategy.remove(sensor);
				sensorsInLoop.remove(sensor);
				logger.debug("removed sensor:" + sensor.getIndex() + " by printUnit:"
						+ printUnitFacade.getIndex());
			}
		}

		registeredPrintUnits.remove(printUnitFacade);
		logger.debug("removed printUnit:" + printUnitFacade.getIndex());
	}
}
