/*
 * Connects a SetValueToDistanceRestrictor to the wrapped command's enabled/supported listenable
 * and to the controller-state listenables of the RegisterControl's length and side channels.
 * disconnect undoes each of these registrations.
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
public class SetValueToDistanceRegisterControlConnector implements RestrictorConnector {

	private RegisterControl registerControl;
	private SetValueToDistanceRestrictor setValueToDistanceRestrictor;
	private NoParameterCommand setValueToDistanceDelegate;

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


		// The restrictor receives the delegate's EnabledSupported here. Without that input, its
		// stored value stays null and it can only report NOT_ENABLED.
		setValueToDistanceDelegate.getEnabledSupportedListenable().addListener(
				setValueToDistanceRestrictor);

		// The restrictor's arrow-keys-mode listener is not registered here. While its
		// arrowKeysMode stays null, that input does not block enabling.
		registerControl.getControlChannelLength().getControllerStateListenable().addListener(
				setValueToDistanceRestrictor.getLengthChannelControllerStateListener());
		registerControl.getControlChannelSide().getControllerStateListenable().addListener(
				setValueToDistanceRestrictor.getSideChannelControllerStateListener());
	}

	@Override
	public void disconnect() {
		// The getters return final fields, so the same listener objects added in connect are
		// removed.
		setValueToDistanceDelegate.getEnabledSupportedListenable().removeListener(
				setValueToDistanceRestrictor);

		registerControl.getControlChannelLength().getControllerStateListenable().removeListener(
				setValueToDistanceRestrictor.getLengthChannelControllerStateListener());
		registerControl.getControlChannelSide().getControllerStateListenable().removeListener(
				setValueToDistanceRestrictor.getSideChannelControllerStateListener());
	}

}
