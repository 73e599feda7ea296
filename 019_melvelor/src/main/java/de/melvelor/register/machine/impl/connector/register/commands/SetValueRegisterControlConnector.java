/*
 * Wires a SetValueToDistanceRestrictor to the three sources that decide its enabled state: the
 * delegate command's EnabledSupported listenable and the process data of the register control's
 * length and side channels. Each event from these sources makes the restrictor recompute its state
 * from the delegate state, the external-disable flags and the arrow keys modes. connect and
 * disconnect use the same three listenables, so they are meant to be called as a pair.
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
public class SetValueRegisterControlConnector implements RestrictorConnector {
	
	/**
	 * The register control supplies both channels, the length one and the side one, whose process
	 * data feeds the restrictor.
	 */
	private RegisterControl registerControl;
	private SetValueToDistanceRestrictor setValueToDistanceRestrictor;
	private NoParameterCommand setValueToDistanceDelegate;

	/**
	 * Constructor.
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
	public SetValueRegisterControlConnector(
			RegisterControl registerControl,
			SetValueToDistanceRestrictor setValueRestrictor,
			NoParameterCommand setValueToDistanceDelegate){
		this.registerControl = registerControl;
		this.setValueToDistanceRestrictor = setValueRestrictor;
		this.setValueToDistanceDelegate = setValueToDistanceDelegate;
	}
	

	@Override
	public void connect() {

		// The restrictor itself is the EnabledSupported listener. Until this listenable delivers a
		// value, its stored delegate state is null, and a recomputation then yields NOT_ENABLED.
		setValueToDistanceDelegate.getEnabledSupportedListenable().addListener(setValueToDistanceRestrictor);
		// The restrictor returns listeners held in final fields, so the instances added here are
		// the same ones that disconnect removes.
		registerControl.getControlChannelLength().getChannelProcessDataListenable().addListener(setValueToDistanceRestrictor.getLengthChannelProcessDataListener());
		registerControl.getControlChannelSide().getChannelProcessDataListenable().addListener(setValueToDistanceRestrictor.getSideChannelProcessDataListener());
	
	}

	@Override
	public void disconnect() {
		// Removes the listeners added in connect. Without this, the restrictor keeps recomputing
		// on channel events after it is detached.
		setValueToDistanceDelegate.getEnabledSupportedListenable().removeListener(setValueToDistanceRestrictor);
		registerControl.getControlChannelLength().getChannelProcessDataListenable().removeListener(setValueToDistanceRestrictor.getLengthChannelProcessDataListener());
		registerControl.getControlChannelSide().getChannelProcessDataListenable().removeListener(setValueToDistanceRestrictor.getSideChannelProcessDataListener());
	}

}
