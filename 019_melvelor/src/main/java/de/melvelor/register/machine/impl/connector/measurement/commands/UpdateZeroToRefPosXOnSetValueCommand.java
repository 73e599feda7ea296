/*
 * Listens for channel events. On SET_VALUE_TRANSFERRED_TO_DISTANCE or SET_VALUE_RESET it runs
 * save-current-to-retain and then set-saved-to-ref on the injected executor. This happens only
 * while both commands were last reported ENABLED. Two inner listeners keep those enablement states
 * in boolean flags. The executor and all listener registrations are supplied by
 * UpdateZeroToRefPosXOnSetValueCommandConnector.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

class UpdateZeroToRefPosXOnSetValueCommand implements Listenable.Listener<ChannelEvent> {

	private final static Logger log = Logger.getLogger(UpdateZeroToRefPosXOnSetValueCommand.class);
	
	private Executor executor;
	private final NoParameterCommand zeroToPosXSaveCurrentToRetain;
	private final NoParameterCommand zeroToPosXSetSavedToRef;
	
	/**
	 * Both flags start false, so nothing runs until both enablement listeners have reported
	 * ENABLED.
	 */
	private boolean executeSaveCurrentToRetain;
	private boolean executeSetSavedToRef;
	
	UpdateZeroToRefPosXOnSetValueCommand(
			NoParameterCommand zeroToPosXSaveCurrentToRetain,
			NoParameterCommand zeroToPosXSetSavedToRef) {
		this.zeroToPosXSaveCurrentToRetain = zeroToPosXSaveCurrentToRetain;
		this.zeroToPosXSetSavedToRef = zeroToPosXSetSavedToRef;
	}
	
	@Override
	public void changed(ChannelEvent event) {
		if (event
				.equals(ChannelEvent.SET_VALUE_TRANSFERRED_TO_DISTANCE)
				|| event.equals(ChannelEvent.SET_VALUE_RESET)) {
			log.debug("Got channel event "+event 
					+ ". executeSaveCurrentToRetain: "
					+executeSaveCurrentToRetain
					+", executeSetSavedToRef: "
					+executeSetSavedToRef);
			// The executor must be set while this listener is registered; the connector sets it
			// before adding the listener and clears it only after removing the listener.
			if (this.executeSaveCurrentToRetain 
					&& this.executeSetSavedToRef) 
				this.executor.execute(
					new Runnable() {
						@Override
						public void run() {
							try {
							// The save runs before the set. If the save throws a MachineException,
							// the set is skipped and the error is only logged.
							zeroToPosXSaveCurrentToRetain.execute();
							zeroToPosXSetSavedToRef.execute();
							} catch(MachineException me) {
								log.error("Caught exception", me);
							}
						}
					});
		}
	}
	
	NoParameterCommand getZeroToPosXSaveCurrentToRetain() {
		return zeroToPosXSaveCurrentToRetain;
	}
	
	NoParameterCommand getZeroToPosXSetSavedToRef() {
		return zeroToPosXSetSavedToRef;
	}
	
	Listenable.Listener<EnabledSupported> getSaveCurrentToRetainListener() {	
		return saveCurrentToRetainListener;
	}
	
	Listenable.Listener<EnabledSupported> getSetSavedToRefListener() {
		return setSavedToRefListener;
	}
	
	void setExecutor(Executor executor) {
		this.executor = executor;
	}

	private final Listenable.Listener<EnabledSupported> saveCurrentToRetainListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported property) {
			// Any value other than ENABLED, including null, clears the flag.
			UpdateZeroToRefPosXOnSetValueCommand.this.executeSaveCurrentToRetain = 
			EnabledSupported.ENABLED.equals(property);
		}		
	};
	
	private final Listenable.Listener<EnabledSupported> setSavedToRefListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported property) {
			UpdateZeroToRefPosXOnSetValueCommand.this.executeSetSavedToRef =
					EnabledSupported.ENABLED.equals(property);
			
		}
	};
}
