/*
 * Wires a SetValueResetRestrictor to the reset command's EnabledSupported listenable and to the
 * process data of the register control's length and side channels. The restrictor reports ENABLED
 * only when the delegate is ENABLED and an active channel is externally disabled. For example,
 * with the length channel active and reporting externally disabled, a delegate that is ENABLED
 * gives ENABLED. If the delegate reports NOT_SUPPORTED, the restrictor reports NOT_SUPPORTED as
 * well.
 */
package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

/**
 * Verbindet diejenigen {@link Channel}, welche die Bedingung für 
 * {@link ControlUnitCommands#getSetValueReset()}  prüfen
 * mit dem {@link SetValueResetRestrictor}.
 * 
 * 
 */
public class SetValueResetRegisterControlConnector implements RestrictorConnector {
	/**
	 * These fields keep the constructor arguments so that disconnect can reach the same
	 * listenables that connect used.
	 */
	private RegisterControl registerControl;
	private SetValueResetRestrictor setValueResetRestrictor;
	private NoParameterCommand setValueResetDelegate;

	/**
	 * Constructor.
	 * 
	 * 
	 * @param registerControl 
	 * 		Regelung für das Einlegen des Registers.
	 * 
	 * @param setValueResetRestrictor
	 * 		Einschränkung der Funktionalität von 
	 * 			{@link ControlUnitCommands#getSetValueReset()} 
	 * 			für jeden Pu.
	 * 
	 * @param setValueResetDelegate 
	 * 		Original-Befehl für {@link ControlUnitCommands#getSetValueReset()}.
	 */
	public SetValueResetRegisterControlConnector(
			RegisterControl registerControl,
			SetValueResetRestrictor setValueResetRestrictor,
			NoParameterCommand setValueResetDelegate) {
		this.registerControl = registerControl;
		this.setValueResetRestrictor = setValueResetRestrictor;
		this.setValueResetDelegate = setValueResetDelegate;
		
	}
	

	@Override
	public void connect() { 
		// The delegate's state is forwarded to the restrictor, so the reset command can never be
		// more enabled than the delegate itself.
		setValueResetDelegate.getEnabledSupportedListenable().addListener(setValueResetRestrictor);
		// The channel listeners are final fields of the restrictor, which lets disconnect remove
		// the exact instances registered here.
		registerControl.getControlChannelLength().getChannelProcessDataListenable().addListener(setValueResetRestrictor.getLengthChannelProcessDataListener());
		registerControl.getControlChannelSide().getChannelProcessDataListenable().addListener(setValueResetRestrictor.getSideChannelProcessDataListener());
	}

	@Override
	public void disconnect() {
		// Must mirror connect. Otherwise the restrictor stays registered on both channels and on
		// the delegate.
		setValueResetDelegate.getEnabledSupportedListenable().removeListener(setValueResetRestrictor);
		registerControl.getControlChannelLength().getChannelProcessDataListenable().removeListener(setValueResetRestrictor.getLengthChannelProcessDataListener());
		registerControl.getControlChannelSide().getChannelProcessDataListenable().removeListener(setValueResetRestrictor.getSideChannelProcessDataListener());
	}
}
