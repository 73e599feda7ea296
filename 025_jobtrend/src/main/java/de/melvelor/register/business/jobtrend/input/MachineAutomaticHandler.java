/*
 * Tracks for each register channel whether automatic control is active, and publishes this as a
 * boolean array through a property manager. setParameter seeds an all-false array sized to the
 * channel count. After start, every state change first drops earlier subscriptions. Entering a
 * Controlling state that offers register control then subscribes to the length and side controller
 * state of every print unit. Each controller state change rewrites the slot given by its channel
 * hash and publishes a fresh copy.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class MachineAutomaticHandler {
	private final DefaultPropertyManager<boolean[]> automaticsManager;
	private MachineHashtable machineHashtable;
	private MachineStateProcessor machineStateProcessor;
	/**
	 * Keeps the exact listener added for each length or side channel, so unregisterPrintUnit can
	 * remove that same instance.
	 */
	private final Map<ChannelHash, Listener<ControllerState>> channelListenerMap;
	private AtomicBoolean registered;

	public MachineAutomaticHandler() {
		automaticsManager = new DefaultPropertyManager<>("automaticsManager");
		channelListenerMap = new HashMap<>();
		registered = new AtomicBoolean(false);
	}

	private void changeAutomaticsArray(ChannelHash channelHash, ControllerState controllerState) {
		// Copies instead of changing the published array, so readers that hold the previous value
		// never see it change. copyOf also resizes to the current channel count, padding new slots
		// with false or dropping extra ones.
		boolean[] automatics = Arrays.copyOf(
				automaticsManager.getListenable().readAdmitNullValue(),
				machineHashtable.getChannelHashSet().size());
		// A slot is true when the controller is not externally disabled. For example, with four
		// channels, a length channel of index 2 that becomes enabled turns
		// {false,false,false,false} into {false,false,true,false}.
		automatics[channelHash.getIndex()] = !controllerState.isExternallyDisabled();
		automaticsManager.getChangeable().change(automatics);
	}

	private void registerPrintUnit(RegisterControllable registerControllable, PrintUnitHash printUnitHash) {
		RegisterControl registerControl = registerControllable.getRegisterControl(printUnitHash.getIndex());
		// Print units without register control in this state are skipped and get neither listener.
		if (registerControl == null) {
			return;
		}
		Listener<ControllerState> lengthListener = new Listener<ControllerState>() {
			@Override
			public void changed(ControllerState controllerState) {
				changeAutomaticsArray(printUnitHash.getLengthChannelHash(), controllerState);
			}
		};
		channelListenerMap.put(printUnitHash.getLengthChannelHash(), lengthListener);
		registerControl.getControlChannelLength().getControllerStateListenable().addListener(lengthListener);

		Listener<ControllerState> sideListener = new Listener<ControllerState>() {
			@Override
			public void changed(ControllerState controllerState) {
				changeAutomaticsArray(printUnitHash.getSideChannelHash(), controllerState);
			}
		};
		channelListenerMap.put(printUnitHash.getSideChannelHash(), sideListener);
		registerControl.getControlChannelSide().getControllerStateListenable().addListener(sideListener);
	}

	private void addChangedHandler(MachineState machineState) {
		if (machineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) machineState;
			machineHashtable.getPrintUnitHashSet().forEach(hash -> registerPrintUnit(registerControllable, hash));
			// Set even when no print unit yielded a register control, so the next state change
			// still runs the removal pass.
			registered.set(true);
		}
	}

	private void unregisterPrintUnit(RegisterControllable registerControllable, PrintUnitHash printUnitHash) {
		RegisterControl registerControl = registerControllable.getRegisterControl(printUnitHash.getIndex());
		if (registerControl == null) {
			return;
		}
		Listener<ControllerState> lengthListener = channelListenerMap.get(printUnitHash.getLengthChannelHash());
		registerControl.getControlChannelLength()
				.getControllerStateListenable()
				.removeListener(lengthListener);
		channelListenerMap.remove(printUnitHash.getLengthChannelHash());

		Listener<ControllerState> sideListener = channelListenerMap.get(printUnitHash.getSideChannelHash());
		registerControl.getControlChannelSide()
				.getControllerStateListenable()
				.removeListener(sideListener);
		channelListenerMap.remove(printUnitHash.getSideChannelHash());
	}

	private void removeChangedHandler(MachineState machineState) {
		// Skips removal when nothing was added, for example on the first state change after start.
		if (!registered.get()) {
			return;
		}

		if (machineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) machineState;
			machineHashtable.getPrintUnitHashSet().forEach(
					hash -> unregisterPrintUnit(registerControllable, hash));
		}
		registered.set(false);
	}

	void setParameter(MachineHashtable machineHashtable, MachineStateProcessor machineStateProcessor) {
		this.machineHashtable = machineHashtable;
		this.machineStateProcessor = machineStateProcessor;
		invokeWithDefaults();
	}

	private void invokeWithDefaults() {
		// Every channel reads as not automatic until its controller reports a state.
		boolean[] automatics = new boolean[machineHashtable.getChannelHashSet().size()];
		Arrays.fill(automatics, false);
		automaticsManager.getChangeable().change(automatics);
	}

	Listenable<boolean[]> getAutomaticsListenable() {
		return automaticsManager.getListenable();
	}

	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			// The old state's subscriptions are always dropped first. A change between two
			// Controlling states therefore resubscribes to the new state's register controls
			// instead of keeping the old ones.
			removeChangedHandler(oldMachineState);
			if (newMachineState instanceof Controlling) {
				addChangedHandler(newMachineState);
			}
		}
	};

	/**
	 * Subscriptions start only with later state changes; start does not inspect the current state.
	 */
	void start() {
		machineStateProcessor.addListener(machineStateListener);
	}

	void shutdown() {
		machineStateProcessor.removeListener(machineStateListener);
	}
}
