/*
 * Collects the uneven gear ratio correction commands of the measuring sensors and executes them
 * together as one command. On every machine state change it disposes the per-sensor
 * UnevenGearRatioEnabledListener objects. In the Configured and Controlling states only, it then
 * builds a new listener for each measuring sensor of a freshly built measurement network. Each
 * listener adds or removes its sensor's command in the shared gearRatioCorrectionCommands
 * collection and sets this command's enabled state, and execute runs whatever the collection then
 * holds. setParameter must be called before a state change reaches Configured or Controlling,
 * because the rebuild uses the builder, machine and context it stores.
 */
package de.melvelor.register.machinestate.convenience.impl.gearratiocorrection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class MultipleGearRatioCorrectionCommand extends AbstractCommand implements NoParameterCommand, MachineStateListener {
	
	private final static Logger logger = Logger.getLogger(MultipleGearRatioCorrectionCommand.class);
	
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private IProductionJobContext productionContext;
	private Machine machine;
	private Listenable<Speed> speedListenable;
	
	private final Collection<UnevenGearRatioEnabledListener> unevenGearRatioListeners;
	
	/**
	 * Shared with every listener, and each listener adds and removes only its own command here;
	 * the copy-on-write list lets execute iterate a snapshot while listeners change it.
	 */
	private final Collection<NoParameterCommand> gearRatioCorrectionCommands = new CopyOnWriteArrayList<NoParameterCommand>();
	
	public MultipleGearRatioCorrectionCommand() {
		unevenGearRatioListeners = new ArrayList<UnevenGearRatioEnabledListener>();
	}

	@Override
	public void execute() throws MachineException {
		// Runs the commands in list order, and an empty list does nothing; a MachineException from
		// one command skips the remaining ones and propagates to the caller.
		for (NoParameterCommand command : gearRatioCorrectionCommands) {
			logger.debug("unevenGearRatio command execute()");
			command.execute();
		}
	}

	@Override
	public void changeMachineState(MachineState oldMachineState, MachineState newState) {
		// Disposing first unregisters the old listeners and withdraws their commands, so in any
		// state other than Configured or Controlling none of their commands stay in the
		// collection.
		for (UnevenGearRatioEnabledListener listener : unevenGearRatioListeners) {
			listener.dispose();
		}
		unevenGearRatioListeners.clear();
		
		if (newState instanceof Configured || newState instanceof Controlling) {
			// The network is rebuilt from the production context on each such change, so the
			// sensor set always matches the current job.
			CompleteMeasurementNetwork measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(productionContext);
			
			// iterate over a copy of the measuring sensors
			Set<Sensor> enabledSensors = new HashSet<Sensor>(measurementNetwork.getAllMeasuringSensors());
			
			// Besides being a copy, the HashSet collapses equal sensors into a single listener.
			for (Sensor sensorDelegate : enabledSensors) {
				MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit(sensorDelegate.getMountedAtPrintUnitIndex());
				// The constructor registers the listener right away; changeableEnabledSupported is
				// this combined command's enabled state, which the listener sets to ENABLED while
				// the shared collection holds any command.
				UnevenGearRatioEnabledListener unevenGearRatioListener =
						new UnevenGearRatioEnabledListener(sensorDelegate.getCommands().getUnevenGearRatioCorrection(), machineUnit, gearRatioCorrectionCommands, changeableEnabledSupported, speedListenable);
				unevenGearRatioListeners.add(unevenGearRatioListener);
			}
		}
	}
	
	/**
	 * Stores the collaborators that changeMachineState uses; the speed source is taken from the
	 * state processor.
	 */
	public void setParameter(MeasurementNetworkBuilder measurementNetworkBuilder,
			Machine machine,
			IProductionJobContext productionContext,
			MachineStateProcessor machineStateProcessor) {
		this.measurementNetworkBuilder = measurementNetworkBuilder;
		this.machine = machine;
		this.productionContext = productionContext;
		this.speedListenable = machineStateProcessor.getSpeedListenable();
	}
}
