package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * Beschränkt das Ausführen des übergebenen Kommandos
 * bis die Register-Ausrichtungsfreigabe erteilt ist.
 */
public class SetValueResetRestrictor extends AbstractCommand implements NoParameterCommand, Listenable.Listener<EnabledSupported>{
	
	private final NoParameterCommand setValueResetDelegate;
	/**
	 * Stays null until the delegate reports for the first time. Null counts as neither ENABLED nor
	 * NOT_SUPPORTED, so the published state is NOT_ENABLED.
	 */
	private EnabledSupported enabledSupported;
	
	/**
	 * Gibt an, ob der Kanal für die Längenausrichtung extern gesperrt ist.
	 */
	private boolean lengthChannelExternallyDisabled = true;
	
	/**
	 * Gibt an, ob der Kanal für die Seitenausrichtung extern gesperrt ist.
	 */
	private boolean sideChannelExternallyDisabled = true;
	
	/**
	 * Gibt an, ob der Kanal für die Längenausrichtung aktiv ist.
	 */
	protected boolean lengthChannelActive = false;
	
	/**
	 * Gibt an, ob der Kanal für die Seitenausrichtung aktiv ist.
	 */
	protected boolean sideChannelActive = false;
	
	
	/**
	 * Only the externally-disabled flag is taken from the event. Both flags start true, so before
	 * any channel event an active channel already counts as externally disabled.
	 */
	private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
		@Override
		public void changed(ChannelProcessData processData) {
			lengthChannelExternallyDisabled = processData.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};
	private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
		@Override
		public void changed(ChannelProcessData processData) {
			sideChannelExternallyDisabled = processData.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};
	
	
	/**
	 * Konstruktor.
	 * 
	 * @param setValueResetDelegate 
	 * 		Zu ausführender Befehl, falls die Regelung freigegeben ist.
	 * @param lengthChannelActive 
	 * 		Gibt an, ob der Kanal für die Längenausrichtung aktiv ist.
	 * @param sideChannelActive 
	 * 		Gibt an, ob der Kanal für die Seitenausrichtung aktiv ist.
	 */
	public SetValueResetRestrictor(NoParameterCommand setValueResetDelegate, boolean lengthChannelActive, boolean sideChannelActive){
		this.setValueResetDelegate = setValueResetDelegate;
		this.lengthChannelActive = lengthChannelActive;
		this.sideChannelActive = sideChannelActive;
	}
	
	/**
	 * Passt {@link #enabledSupported} in {@link #changeableEnabledSupported} an.
	 */
	private void changeSetValueEnableSupported(){
		// ENABLED requires the delegate to be ENABLED and at least one active channel to be
		// externally disabled. Example: length active and disabled, side inactive gives ENABLED;
		// once length is no longer disabled, the result is NOT_ENABLED. If neither channel is
		// active, the result is never ENABLED. NOT_SUPPORTED from the delegate always passes
		// through.
		boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
		
		// Wenn explizit erlaubt
		if (enable){
			enable =  
				(lengthChannelActive && lengthChannelExternallyDisabled
				|| sideChannelActive && sideChannelExternallyDisabled);	
		}
		// neu setzen
		changeableEnabledSupported.change(
				!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported) ? 
					(enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED )
					: EnabledSupported.NOT_SUPPORTED
					);
	}
	
	/**
	 * @return Listener für {@link Channel#getChannelProcessDataListenable()} fuer den pu fuer die Laengeneinlegung
	 */
	public Listenable.Listener<ChannelProcessData> getLengthChannelProcessDataListener() {
		return lengthChannelProcessDataListener;
	}
	
	/**
	 * @return Listener für {@link Channel#getChannelProcessDataListenable()} fuer den pu fuer die Seiteneinlegung
	 */
	public Listenable.Listener<ChannelProcessData> getSideChannelProcessDataListener() {
		return sideChannelProcessDataListener;
	}


	@Override
	public void execute() throws MachineException {
			// Forwards without checking the computed state; the restriction lives only in the
			// published EnabledSupported.
			setValueResetDelegate.execute();
	}
	
	
	@Override
	public void changed(EnabledSupported property) {
		// The latest delegate state is cached so that later channel events are combined with it.
		enabledSupported = property;
		changeSetValueEnableSupported();
	}
}
