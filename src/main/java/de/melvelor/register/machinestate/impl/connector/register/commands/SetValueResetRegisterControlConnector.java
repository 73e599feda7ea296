/*
 * Wires a SetValueResetRestrictor to the three inputs its enabled state depends on: the wrapped
 * reset command's enabled/supported listenable and the controller-state listenables of the
 * RegisterControl's length and side channels. connect adds the listeners and disconnect removes
 * the same ones.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

public class SetValueResetRegisterControlConnector implements RestrictorConnector {

	private RegisterControl registerControl;
	private SetValueResetRestrictor setValueResetRestrictor;
	private NoParameterCommand setValueResetDelegate;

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
		setValueResetDelegate.getEnabledSupportedListenable().addListener(
				setValueResetRestrictor);
		
		// Each channel gets its own listener so the restrictor can keep a separate
		// externally-disabled flag per channel. Swapping the two would pair each flag with the
		// wrong channel-active setting.
		registerControl.getControlChannelLength().getControllerStateListenable().addListener(
				setValueResetRestrictor.getLengthChannelControllerStateListener());
		registerControl.getControlChannelSide().getControllerStateListenable().addListener(
				setValueResetRestrictor.getSideChannelControllerStateListener());		
	}

	@Override
	public void disconnect() {
		// These are the same instances as in connect, since the getters return final fields.
		setValueResetDelegate.getEnabledSupportedListenable().removeListener(
				setValueResetRestrictor);
		
		registerControl.getControlChannelLength().getControllerStateListenable().removeListener(
				setValueResetRestrictor.getLengthChannelControllerStateListener());
		registerControl.getControlChannelSide().getControllerStateListenable().removeListener(
				setValueResetRestrictor.getSideChannelControllerStateListener());		
	}

}
