/*
 * Flags, per channel index, whether the control error of an available measurand exceeds that
 * channel's alarm threshold, and publishes the flags as a boolean array. Thresholds are rebuilt on
 * every machine state change: the map is cleared, then refilled only when the new state is
 * Controlling, from the controlled print units of the job context. Measurand events from
 * MachineStatesObservable are checked against that map, so outside Controlling every event yields
 * false. setParameter must be called before start.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class MachineMaculationHandler {
	
	private final DefaultPropertyManager<boolean[]> maculationManager;
	/**
	 * Alarm thresholds keyed by length or side channel, stored as the job's alarm value times
	 * 1000. It is a ConcurrentHashMap because the state listener clears and refills it while the
	 * measurand observer reads it.
	 */
	private final ConcurrentMap<ChannelHash, Double> channelThresholdMap;
	private MachineHashtable machineHashtable;
	private MachineStatesObservable machineControllerStateObservable;
	private MachineStateProcessor machineStateProcessor;
	private IProductionJobContext productionJobContext;
	
	public MachineMaculationHandler() {
		this.maculationManager = new DefaultPropertyManager<>("maculationManager");
		this.channelThresholdMap = new ConcurrentHashMap<>();
	}
	
	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			channelThresholdMap.clear();
			// Each controlled print unit adds two entries. Example: a length alarm value of 0.5 is
			// stored as 500.0 for the unit's length channel.
			if (newMachineState instanceof Controlling) {
				List<IPrintUnitFacade> printUnits = 
						productionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.CONTROLLED);
				for (IPrintUnitFacade printUnit : printUnits) {
					// Expects every controlled print unit's index to match a print unit hash in
					// the machine table.
					PrintUnitHash printUnitHash = getPrintUnitHash(printUnit);
					double lengthAlarmThreshold = printUnit.getPrintUnitEntity().getChannelLengthEntity()
							.getRegisterControlEntity().getAlarmItem().getValue();
					channelThresholdMap.put(printUnitHash.getLengthChannelHash(), lengthAlarmThreshold * 1000d);
					double sideAlarmThreshold = printUnit.getPrintUnitEntity().getChannelSideEntity()
							.getRegisterControlEntity().getAlarmItem().getValue();
					channelThresholdMap.put(printUnitHash.getSideChannelHash(), sideAlarmThreshold * 1000d);
				}
			}
		}
	};
	
	/**
	 * Searches the machine's print unit hashes one by one for a matching index and returns the
	 * first match, or null when none matches.
	 */
	private PrintUnitHash getPrintUnitHash(IPrintUnitFacade printUnit) {
		PrintUnitHash localPrintUnitHash = null;
		for (PrintUnitHash printUnitHash : this.machineHashtable.getPrintUnitHashSet()) {
			if (printUnitHash.getIndex() == printUnit.getIndex()) {
				localPrintUnitHash = printUnitHash;
				break;
			}
		}
		return localPrintUnitHash;
	}
	
	private final MachineStatesObservable.MeasurandStateObserver measurandStateObserver = new MachineStatesObservable.MeasurandStateObserver() {

		@Override
		public void changed(ChannelHash channelHash, MeasurandState measurandState) {
			// The flag stays false unless the measurand is available and its channel has a
			// threshold. Example: with threshold 500.0, a control error of -600 gives abs 600 >
			// 500, so the flag is true; an error of exactly 500 gives false.
			boolean isChannelMaculation = false;
			if (measurandState instanceof MeasurandAvailable) {
				if (channelThresholdMap.containsKey(channelHash)) {
					int controlError = ((MeasurandAvailable) measurandState).getControlError();
					isChannelMaculation = Math.abs(controlError) > channelThresholdMap.get(channelHash);
				}
			}
			// As with the automatics array, the new flag goes into the array just read, and only a
			// change publishes a copy of it.
			boolean [ ] maculations = maculationManager.getListenable().readAdmitNullValue(); // allways correct, make a copy for change
			if (maculations[channelHash.getIndex()] == isChannelMaculation) return; // no change
			else maculations[channelHash.getIndex()] = isChannelMaculation;
			
			maculationManager.getChangeable().change(// reference change
					Arrays.copyOf(maculations, 		 // make a copy for reference change
							machineHashtable.getChannelHashSet().size()));
		}
	};
	
	void setParameter(MachineHashtable machineHashtable, 
			MachineStatesObservable machineStatesObservable, 
			MachineStateProcessor machineStateProcessor, 
			IProductionJobContext productionJobContext) {
		this.machineHashtable = machineHashtable;
		this.machineControllerStateObservable = machineStatesObservable;
		this.machineStateProcessor = machineStateProcessor;
		this.productionJobContext = productionJobContext;
	}
	
	Listenable<boolean [ ]> getMaculationListenable() {
		return this.maculationManager.getListenable();
	}
	
	void start() {
		boolean[] maculations = new boolean[this.machineHashtable.getChannelHashSet().size()];
		Arrays.fill(maculations, false);
		// Publishing the initial array before adding the listeners means the observer never
		// indexes an array that is not yet set.
		this.maculationManager.getChangeable().change(maculations);
		this.machineStateProcessor.addListener(machineStateListener);
		this.machineControllerStateObservable.addMeasurandStateObserver(measurandStateObserver);
	}
	
	void shutdown() {
		this.machineStateProcessor.removeListener(machineStateListener);
		this.machineControllerStateObservable.removeMeasurandStateObserver(measurandStateObserver);
	}
	
}
