/*
 * Connects a SetValueToDistanceRestrictor to the delegate command's EnabledSupported listenable
 * and to the length and side channel process data of a register control. The restrictor reports
 * ENABLED only if the delegate is ENABLED, an active channel is externally disabled, and neither
 * channel's arrow keys mode is INSETTER_LEVEL. For example, if the length channel is active and
 * externally disabled but the side channel reports INSETTER_LEVEL, the result is NOT_ENABLED. A
 * delegate reporting NOT_SUPPORTED always yields NOT_SUPPORTED.
 */
package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

/**
 * Verbindet diejenigen {@link Channel}, welche die Bedingung für 
 * {@link ControlUnitCommands#getSetValueToDistance()}  prüfen
 * mit dem {@link SetValueToDistanceRestrictor}.
 * 
 * 
 */
public class SetValueToDistanceRegisterControlConnector implements RestrictorConnector {
	
	/**
	 * These fields are held so that disconnect detaches from the same sources that connect
	 * attached to.
	 */
	private RegisterControl registerControl;
	private SetValueToDistanceRestrictor setValueToDistanceRestrictor;
	private NoParameterCommand setValueToDistanceDelegate;

	
	/**
	 * Constructor.
	 * 
	 * 
	 * @param registerControl 
	 * 		Regelung für das Einlegen des Registers. 
	 * 
	 * @param setValueRestrictor
	 * 		Einschränkung der Funktionalität von 
	 * 		{@link ControlUnitCommands#getSetValueToDistance()} 
	 * 		für jeden Pu.
	 * 
	 * @param setValueToDistanceDelegate 
	 * 		Original-Befehl für {@link ControlUnitCommands#getSetValueToDistance()}.
	 */
	public SetValueToDistanceRegisterControlConnector(
			RegisterControl registerControl,
			SetValueToDistanceRestrictor setValueRestrictor,
			NoParameterCommand setValueToDistanceDelegate) {
		this.registerControl = registerControl;
		this.setValueToDistanceRestrictor = setValueRestrictor;
		this.setValueToDistanceDelegate = setValueToDistanceDelegate;
	}
	

	@Override
	public void connect() {
		// Supplies the delegate's own state, which the restrictor combines with the channel
		// conditions.
		setValueToDistanceDelegate.getEnabledSupportedListenable().addListener(setValueToDistanceRestrictor);
		// Each channel listener also records that channel's arrow keys mode, which is part of the
		// enable rule.
		registerControl.getControlChannelLength().getChannelProcessDataListenable().addListener(setValueToDistanceRestrictor.getLengthChannelProcessDataListener());
		registerControl.getControlChannelSide().getChannelProcessDataListenable().addListener(setValueToDistanceRestrictor.getSideChannelProcessDataListener());
	}

	@Override
	public void disconnect() {
		// Removes the same listener instances that connect added. They are final in the
		// restrictor, so the removal matches.
		setValueToDistanceDelegate.getEnabledSupportedListenable().removeListener(setValueToDistanceRestrictor);
		registerControl.getControlChannelLength().getChannelProcessDataListenable().removeListener(setValueToDistanceRestrictor.getLengthChannelProcessDataListener());
		registerControl.getControlChannelSide().getChannelProcessDataListenable().removeListener(setValueToDistanceRestrictor.getSideChannelProcessDataListener());
	}

}
