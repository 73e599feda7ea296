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
public class SetValueToDistanceRestrictor extends AbstractCommand implements NoParameterCommand, Listenable.Listener<EnabledSupported>{
	
	private final NoParameterCommand setValueToDistanceDelegate;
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
	 * Null until the channel's first event. Null never equals INSETTER_LEVEL, so it does not
	 * block.
	 */
	private ChannelProcessData.ArrowKeysMode lengthArrowKeysMode;
	private ChannelProcessData.ArrowKeysMode sideArrowKeysMode;
	
	/**
	 * Gibt an, ob der Kanal für die Längenausrichtung aktiv ist.
	 */
	protected boolean lengthChannelActive = false;
	
	/**
	 * Gibt an, ob der Kanal für die Seitenausrichtung aktiv ist.
	 */
	protected boolean sideChannelActive = false;
	
	
	private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
		@Override
		public void changed(ChannelProcessData processData) {
			// Mode and flag are stored before the recompute, so the evaluation sees both values
			// from the same event.
			lengthArrowKeysMode = processData.getArrowKeysMode();
			lengthChannelExternallyDisabled = processData.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};
	private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
		@Override
		public void changed(ChannelProcessData processData) {
			sideArrowKeysMode = processData.getArrowKeysMode();
			sideChannelExternallyDisabled = processData.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};
	
	
	/**
	 * Konstruktor.
	 * 
	 * @param setValueToDistanceDelegate 
	 * 		Zu ausführender Befehl, falls die Regelung freigegeben ist.
	 * @param lengthChannelActive 
	 * 		Gibt an, ob der Kanal für die Längenausrichtung aktiv ist.
	 * @param sideChannelActive 
	 * 		Gibt an, ob der Kanal für die Seitenausrichtung aktiv ist.
	 */
	public SetValueToDistanceRestrictor(NoParameterCommand setValueToDistanceDelegate, boolean lengthChannelActive, boolean sideChannelActive){
		this.setValueToDistanceDelegate = setValueToDistanceDelegate;
		this.lengthChannelActive = lengthChannelActive;
		this.sideChannelActive = sideChannelActive;
	}
	
	/**
	 * Passt {@link #enabledSupported} in {@link #changeableEnabledSupported} an.
	 */
	private void changeSetValueEnableSupported(){
		// ENABLED requires the delegate to be ENABLED, at least one active channel to be
		// externally disabled, and neither channel to be in INSETTER_LEVEL. The mode check also
		// covers an inactive channel. Example: length active and disabled gives ENABLED, but if
		// the side channel reports INSETTER_LEVEL the result becomes NOT_ENABLED. NOT_SUPPORTED
		// from the delegate always passes through.
		boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
		
		// Wenn explizit erlaubt
		if (enable){
			enable =  
				(lengthChannelActive && lengthChannelExternallyDisabled
				|| sideChannelActive && sideChannelExternallyDisabled)
				
				&& ! ChannelProcessData.ArrowKeysMode.INSETTER_LEVEL.equals(lengthArrowKeysMode)
				&& ! ChannelProcessData.ArrowKeysMode.INSETTER_LEVEL.equals(sideArrowKeysMode);
					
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
		// Forwards without checking; the gating exists only in the published enabled state.
		setValueToDistanceDelegate.execute();
	}
	
	
	@Override
	public void changed(EnabledSupported property) {
		// The latest delegate state is cached so that channel events are evaluated against it.
		enabledSupported = property;
		changeSetValueEnableSupported();
	}
}
