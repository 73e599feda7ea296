/*
 * Tracks, per channel index, whether a channel's controller is not externally disabled, and
 * publishes the result as a boolean array through a property manager. It listens to
 * controller-state events from MachineStatesObservable. setParameter must be called before start,
 * which publishes an all-false array sized to the channel count and then subscribes.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

import java.util.Arrays;

class MachineAutomaticHandler {
	
	private final DefaultPropertyManager<boolean [ ]> automaticsManager;
	private MachineHashtable machineHashtable;
	private MachineStatesObservable machineControllerStateObservable;
	
	public MachineAutomaticHandler() {
		this.automaticsManager = new DefaultPropertyManager<>("automaticsManager");
	}
	
	/**
	 * The new flag is written into the array just read. When it equals the stored value nothing is
	 * published; otherwise a copy is published, so listeners get a new reference. Example: if the
	 * controller of channel index 2 becomes externally disabled, element 2 is set to false, and an
	 * event fires only if it was true. The channel index must be below the array length.
	 */
	private final MachineStatesObservable.ControllerStateObserver controllerStateObserver = new MachineStatesObservable.ControllerStateObserver() {

		@Override
		public void changed(ChannelHash channelHash, ControllerState controllerState) {
			boolean [ ] automatics = automaticsManager.getListenable().readAdmitNullValue(); // allways correct, make a copy for change
			boolean isAutomatic = !controllerState.isExternallyDisabled();  
			if (automatics[channelHash.getIndex()] == isAutomatic) return; // no change
			else automatics[ channelHash.getIndex() ] = isAutomatic;
			
			automaticsManager.getChangeable().change(	// reference change
					Arrays.copyOf(automatics, 			// make a copy for reference change
							machineHashtable.getChannelHashSet().size()));
		}
	};
	
	void setParameter(MachineHashtable machineHashtable, MachineStatesObservable machineControllerStateObservable) {
		this.machineHashtable = machineHashtable;
		this.machineControllerStateObservable = machineControllerStateObservable;
	}
	
	Listenable<boolean [ ]> getAutomaticsListenable() {
		return this.automaticsManager.getListenable();
	}
	
	void start() {
		boolean [ ] automatics = new boolean [ this.machineHashtable.getChannelHashSet().size() ];
		Arrays.fill(automatics, false);
		this.automaticsManager.getChangeable().change(automatics);
		this.machineControllerStateObservable.addControllerStateObserver(controllerStateObserver);
	}
	
	/**
	 * Only unsubscribes; the last published array stays readable.
	 */
	void shutdown() {
		this.machineControllerStateObservable.removeControllerStateObserver(controllerStateObserver);
	}
	
}
