package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

/**
 * Führt ein Kommando beim Übergang vom manuellen in den automatischen Zustand aus. 
 *
 */
public class SetValueToDistanceIfAutomaticActiveCommand  implements Listenable.Listener<ChannelProcessData>{
	
	private static final Logger log = Logger.getLogger(SetValueToDistanceIfAutomaticActiveCommand.class);
	
	/**
	 * Ausführungsdienst für den Befehl
	 */
	private Executor executor;
	
	/**
	 * UNDEFINED is the state before the first event, so the first event never triggers the
	 * command, even when it reports automatic.
	 */
	private enum AutomaticState {UNDEFINED, ACTIVE, INACTIVE};
	private NoParameterCommand setValueToDistance;
	private int puIndex;
	/**
	 * zuletzt empfangener Automatikstatus
	 */
	private AutomaticState automaticState;


	/**
	 * Konstruktor.
	 * @param setValueToDistance Befehl, der ausgeführtwerden soll beim Übergang von manueller in automatische Regelung.
	 * @param puIndex PU-Index.
	 */
	public SetValueToDistanceIfAutomaticActiveCommand(
			NoParameterCommand setValueToDistance, int puIndex) {
		this.setValueToDistance = setValueToDistance;
		this.puIndex = puIndex;
		automaticState = AutomaticState.UNDEFINED;
	}

	@Override
	public void changed(ChannelProcessData property) {
		
		// Externally disabled is read as manual (INACTIVE); otherwise the state is automatic
		// (ACTIVE).
		AutomaticState newAutomaticState = property.isExternallyDisabled() ? AutomaticState.INACTIVE : AutomaticState.ACTIVE;
		
		// Beim Übergang von manuell auf automatisch
		if (automaticState.equals(AutomaticState.INACTIVE) &&
			newAutomaticState.equals(AutomaticState.ACTIVE)){
			// Fires only on INACTIVE to ACTIVE; repeated ACTIVE events and UNDEFINED to ACTIVE do
			// not fire. setExecutor must have been called first, or a NullPointerException occurs
			// here. Running on the executor lets the listener return at once.
			executor.execute(new Runnable(){
				@Override
				public void run() {
					try {
						log.debug("SetValutToDistance pu: " + puIndex);
						setValueToDistance.execute();						
					} catch (MachineException e) {
						// A MachineException is logged and not rethrown; other exceptions are left
						// to the executor.
						log.error("Caught exception", e);
					}
				}
			});
		}
		// Zustand neu setzen
		automaticState = newAutomaticState;
	}
	
	
	public void setExecutor(Executor executor) {
		this.executor = executor;
	}
	
	
}
