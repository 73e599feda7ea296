/*
 * Links a SetValueToDistanceRestrictor to three inputs: the enabled/supported state of the wrapped
 * set-value-to-distance command and the controller states of the RegisterControl's length and side
 * control channels. connect registers the restrictor and its two channel listeners, and disconnect
 * removes exactly those three.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

/**
 * Adds the setValueToDistanceRestrictor as Listener to the controllerState listenables.
 * @see SetValueToDistanceRestrictor#getLengthChannelControllerStateListener()
 * @see SetValueToDistanceRestrictor#getSideChannelControllerStateListener()
 */
public class SetValueRegisterControlConnector implements RestrictorConnector {

	private RegisterControl registerControl;
	private SetValueToDistanceRestrictor setValueToDistanceRestrictor;
	private NoParameterCommand setValueToDistanceDelegate;

	public SetValueRegisterControlConnector(
			RegisterControl registerControl,
			SetValueToDistanceRestrictor setValueRestrictor,
			NoParameterCommand setValueToDistanceDelegate) {
		this.registerControl = registerControl;
		this.setValueToDistanceRestrictor = setValueRestrictor;
		this.setValueToDistanceDelegate = setValueToDistanceDelegate;
		
	}
	
	@Override
	public void connect() {
		
		
		// The restrictor itself listens here. Until it receives a value, its stored delegate state
		// is null, which equals neither ENABLED nor NOT_SUPPORTED, so it reports NOT_ENABLED.
		setValueToDistanceDelegate.getEnabledSupportedListenable().addListener(
				setValueToDistanceRestrictor);
		
		registerControl.getControlChannelLength().getControllerStateListenable().addListener(
				setValueToDistanceRestrictor.getLengthChannelControllerStateListener());
		registerControl.getControlChannelSide().getControllerStateListenable().addListener(
				setValueToDistanceRestrictor.getSideChannelControllerStateListener());		
	}

	@Override
	public void disconnect() {
		// Removal passes the same objects that connect registered, because the restrictor's
		// getters return its final listener fields.
		setValueToDistanceDelegate.getEnabledSupportedListenable().removeListener(
				setValueToDistanceRestrictor);
		
		registerControl.getControlChannelLength().getControllerStateListenable().removeListener(
				setValueToDistanceRestrictor.getLengthChannelControllerStateListener());
		registerControl.getControlChannelSide().getControllerStateListenable().removeListener(
				setValueToDistanceRestrictor.getSideChannelControllerStateListener());			
	}

}
