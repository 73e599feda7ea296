/*
 * Turns the per-channel controller-state and measurand-state listenables of the machine into two
 * observer lists keyed by ChannelHash. It listens to the MachineStateProcessor: on each state
 * change it first detaches the channel listeners it had attached. When the new state is
 * Controlling and also RegisterControllable, it attaches four listeners per print unit, covering
 * the controller and measurand state of the length and side channels. The attached listeners are
 * kept in two maps so the same instances can be removed later, and a flag records whether an
 * attachment is in place. setParameter must be called before start, and shutdown detaches from the
 * last state seen.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class MachineStatesObservable {
		
	public interface ControllerStateObserver {
		void changed(ChannelHash channelHash, ControllerState controllerState);
	}
	
	/**
	 * Plain lists, notified in the order observers were added; the handlers add to them in their
	 * start and remove from them in their shutdown.
	 */
	private final List<ControllerStateObserver> controllerStateObservers;
	/**
	 * Holds the listener instance attached for each channel, so unregisterPrintUnit can remove
	 * exactly that instance from the machine.
	 */
	private final Map<ChannelHash, Listenable.Listener<ControllerState>> controllerStateListenerMap;
	
	public interface MeasurandStateObserver {
		void changed(ChannelHash channelHash, MeasurandState measurandState);
	}
	
	private final List<MeasurandStateObserver> measurandStateObservers;
	private final Map<ChannelHash, Listenable.Listener<MeasurandState>> measurandStateListenerMap;
	
	private MachineHashtable machineHashtable;
	private MachineStateProcessor machineStateProcessor;	
	/**
	 * True after addChangedHandler ran for a RegisterControllable state and false after
	 * removeChangedHandler, which uses it to skip detaching when nothing was attached.
	 */
	private AtomicBoolean registered;
	
	public MachineStatesObservable() {
		this.controllerStateObservers = new ArrayList<>();
		this.controllerStateListenerMap = new HashMap<>();
		this.measurandStateObservers = new ArrayList<>();
		this.measurandStateListenerMap = new HashMap<>();
		this.registered = new AtomicBoolean(false);
	}	
	
	void addControllerStateObserver(ControllerStateObserver controllerStateObserver) {
		this.controllerStateObservers.add(controllerStateObserver);
	}
	
	void removeControllerStateObserver(ControllerStateObserver controllerStateObserver) {
		this.controllerStateObservers.remove(controllerStateObserver);
	}
	
	private void invokeControllerStateChanged(ChannelHash channelHash, ControllerState controllerState) {
		// An exception thrown by an observer ends the loop, so later observers miss that event,
		// and the exception propagates to the machine callback that forwarded it.
		this.controllerStateObservers.forEach( observer -> observer.changed(channelHash, controllerState) );
	}
	
	void addMeasurandStateObserver(MeasurandStateObserver measurandStateObserver) {
		this.measurandStateObservers.add(measurandStateObserver);
	}
	
	void removeMeasurandStateObserver(MeasurandStateObserver measurandStateObserver) {
		this.measurandStateObservers.remove(measurandStateObserver);
	}
	
	private void invokeMeasurandStateChanged(ChannelHash channelHash, MeasurandState measurandState) {
		this.measurandStateObservers.forEach( observer -> observer.changed(channelHash, measurandState) );
	}

	/**
	 * Each listener captures printUnitHash, so a machine callback is forwarded with the length or
	 * side channel hash it was attached for. Each listener is stored in its map before it is added
	 * to the machine.
	 */
	private void registerPrintUnit(RegisterControllable registerControllable, PrintUnitHash printUnitHash) { // by add to List register channels
		// ControllerState
		// 1. Length Channel
		// 1.1 get Register-Control from machine
		RegisterControl registerControl = registerControllable.getRegisterControl(printUnitHash.getIndex());
		// A print unit without register control in this state is skipped and gets no listeners and
		// no map entries.
		if (registerControl == null) {
			return;
		}
		// 1.2 create listener
		Listenable.Listener<ControllerState> lengthListener = new Listenable.Listener<ControllerState>() {
			@Override
			public void changed(ControllerState controllerState) {
				invokeControllerStateChanged(printUnitHash.getLengthChannelHash(), controllerState);
			}
		};
		// 1.3 add listener to listener list
		this.controllerStateListenerMap.put(printUnitHash.getLengthChannelHash(), lengthListener);
		// 1.4 register listener to machine
		registerControl.getControlChannelLength().getControllerStateListenable().addListener(lengthListener);
		// 2. Side Channel
		// 2.1 create listener
		Listenable.Listener<ControllerState> sideListener = new Listenable.Listener<ControllerState>() {
			@Override
			public void changed(ControllerState controllerState) {
				invokeControllerStateChanged(printUnitHash.getSideChannelHash(), controllerState);
			}
		};
		// 2.2 add listener to listener list
		this.controllerStateListenerMap.put(printUnitHash.getSideChannelHash(), sideListener);
		// 2.3 register listener to machine
		registerControl.getControlChannelSide().getControllerStateListenable().addListener(sideListener);
		// MeasurandState
		// 1. Length Channel
		// 1.1 create listener
		Listenable.Listener<MeasurandState> lengthMeasurandStateListener = new Listenable.Listener<MeasurandState>() {
			@Override
			public void changed(MeasurandState measurandState) {
				invokeMeasurandStateChanged(printUnitHash.getLengthChannelHash(), measurandState);
			}
		};
		// 1.2 add listener to listener list
		this.measurandStateListenerMap.put(printUnitHash.getLengthChannelHash(), lengthMeasurandStateListener);
		// 1.3 register listener to machine
		registerControl.getControlChannelLength().getMeasurandStateListenable().addListener(lengthMeasurandStateListener);
		// 2. Side Channel
		// 2.1 create listener
		Listenable.Listener<MeasurandState> sideMeasurandStateListener = new Listenable.Listener<MeasurandState>() {
			@Override
			public void changed(MeasurandState measurandState) {
				invokeMeasurandStateChanged(printUnitHash.getSideChannelHash(), measurandState);
			}
		};
		// 2.2 add listener to listener list
		this.measurandStateListenerMap.put(printUnitHash.getSideChannelHash(), sideMeasurandStateListener);
		// 2.3 register listener to machine
		registerControl.getControlChannelSide().getMeasurandStateListenable().addListener(sideMeasurandStateListener);
	}
	
	/**
	 * Only states that are RegisterControllable get listeners. The flag is set even when every
	 * print unit was skipped for lacking register control.
	 */
	private void addChangedHandler(MachineState machineState) {
		if (machineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) machineState;
			this.machineHashtable.getPrintUnitHashSet()
					.forEach( hash -> registerPrintUnit(registerControllable, hash) ); // print unit hash
			this.registered.set(true);
		}
	}
	
	/**
	 * Removes each stored listener from the listenable that this state's register control returns
	 * for the unit's index, then drops its map entry.
	 */
	private void unregisterPrintUnit(RegisterControllable registerControllable, PrintUnitHash printUnitHash) { // by remove from List register channels
		// ControllerState
		// 1. Length Channel
		// 1.1 get Register-Control from machine
		RegisterControl registerControl = registerControllable.getRegisterControl(printUnitHash.getIndex());
		// When this state gives no register control for the unit, the unit's listeners stay
		// attached and its map entries are kept.
		if (registerControl == null) {
			return;
		}
		// 1.2 get listener
		Listenable.Listener<ControllerState> lengthListener = this.controllerStateListenerMap.get(printUnitHash.getLengthChannelHash());
		// 1.3 unregister listener from machine
		registerControl.getControlChannelLength().getControllerStateListenable().removeListener(lengthListener);
		// 1.4 remove listener from listener list
		this.controllerStateListenerMap.remove(printUnitHash.getLengthChannelHash());
		// 2. Side Channel
		// 2.1 get listener
		Listenable.Listener<ControllerState> sideListener = this.controllerStateListenerMap.get(printUnitHash.getSideChannelHash());
		// 2.2 unregister listener from machine
		registerControl.getControlChannelSide().getControllerStateListenable().removeListener(sideListener);
		// 2.3 remove listener from listener list
		this.controllerStateListenerMap.remove(printUnitHash.getSideChannelHash());
		// MeasurandState
		// 1. Length Channel
		// 1.1 get listener
		Listenable.Listener<MeasurandState> lengthMeasurandListener = this.measurandStateListenerMap.get(printUnitHash.getLengthChannelHash());
		// 1.2 unregister listener from machine
		registerControl.getControlChannelLength().getMeasurandStateListenable().removeListener(lengthMeasurandListener);
		// 1.3 remove listener from listener list
		this.measurandStateListenerMap.remove(printUnitHash.getLengthChannelHash());
		// 2. Side Channel
		// 2.1 get listener
		Listenable.Listener<MeasurandState> sideMeasurandListener = this.measurandStateListenerMap.get(printUnitHash.getSideChannelHash());
		// 2.2 unregister listener from machine
		registerControl.getControlChannelSide().getMeasurandStateListenable().removeListener(sideMeasurandListener);
		// 2.3 remove listener from listener list
		this.measurandStateListenerMap.remove(printUnitHash.getSideChannelHash());
	}
	
	/**
	 * Does nothing unless an attachment is in place. The flag is cleared even when the state is
	 * not RegisterControllable or is null; in that case no listener is detached.
	 */
	private void removeChangedHandler(MachineState machineState) {
		if(registered.get() == false) return;
		if (machineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) machineState;
			this.machineHashtable.getPrintUnitHashSet()
					.forEach( hash -> unregisterPrintUnit(registerControllable, hash) ); // print unit hash
		}
		this.registered.set(false);
	}
	
	/**
	 * The most recent new state received from the processor, kept so shutdown can detach from it.
	 */
	private MachineState lastMachineState;
	
	/**
	 * Detaching from the old state comes first, so leaving Controlling for any other state removes
	 * the listeners, and a new Controlling state starts with fresh ones. Example: a change from
	 * Controlling to a non-Controlling state detaches all channels and attaches none.
	 */
	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			removeChangedHandler(oldMachineState);
			lastMachineState = newMachineState;
			if (newMachineState instanceof Controlling) {
				addChangedHandler(newMachineState);
			}
		}
	};
	
	void setParameter(MachineHashtable machineHashtable, MachineStateProcessor machineStateProcessor) {
		this.machineHashtable = machineHashtable;
		this.machineStateProcessor = machineStateProcessor;
	}
	
	void start() {
		// Nothing is attached here; channel listeners appear only after a state change into
		// Controlling.
		this.machineStateProcessor.addListener(machineStateListener);
	}
	
	/**
	 * Stops reacting to state changes and detaches any channel listeners. Observer lists are left
	 * as they are.
	 */
	void shutdown() {
		// The processor listener is removed first, so it gets no further state changes during the
		// detach. A second shutdown finds the flag false and does nothing more.
		this.machineStateProcessor.removeListener(machineStateListener);
		removeChangedHandler(this.lastMachineState);
		this.lastMachineState = null;
	}
	
}
