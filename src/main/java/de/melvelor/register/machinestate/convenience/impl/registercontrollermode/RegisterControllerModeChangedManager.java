/*
 * Decides whether a channel's controller-mode toggle command should be offered by combining the
 * inherited enabled state with the channel's externally-disabled flag. Each controller-state event
 * stores that flag and reruns update(), which publishes TRUE or FALSE through the inherited
 * property manager. Controller-state events only arrive between connect() and disconnect(), which
 * attach and detach the listener next to the inherited wiring.
 */
package de.melvelor.register.machinestate.convenience.impl.registercontrollermode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;

class RegisterControllerModeChangedManager extends MultipleChangedManagerCommon {

	private final Listenable<ControllerState> controllerStateListenable;
	private Listenable.Listener<ControllerState> controllerStateListener;

	/**
	 * Chooses which external state the command belongs to: true offers it only on externally
	 * disabled channels, false only on channels that are not externally disabled.
	 */
	private final boolean addOnChannelExternallyDisabled;
	/**
	 * Starts true until the first controller state arrives, so with addOnChannelExternallyDisabled
	 * set to false the command stays withdrawn until a state reporting "not externally disabled"
	 * is received.
	 */
	private boolean channelExternallyDisabled = true;


	@Override
	protected void update() {
		// While no enabled state is known nothing is published, so the last published value stays
		// in place.
		if (enabledSupported != null) {
			boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);

			if (enable) {
				// the command is offered only while the channel's external disable state matches the configured one
				if ((channelExternallyDisabled && addOnChannelExternallyDisabled)
					|| (!channelExternallyDisabled && !addOnChannelExternallyDisabled)) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("adding Command:" + command.toString());
					}
					propertyManager.getChangeable().change(Boolean.TRUE);
				}
				else {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("removing Command:" + command.toString());
					}
					propertyManager.getChangeable().change(Boolean.FALSE);
				}
			}

			else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("removing Command:" + command.toString());
				}
				propertyManager.getChangeable().change(Boolean.FALSE);
			}
		}
	}


    @Override
    public void connect() {
        super.connect();
        controllerStateListenable.addListener(this.controllerStateListener);
    }
    
    @Override
    public void disconnect() {
        super.disconnect();
        controllerStateListenable.removeListener(controllerStateListener);
    }

	RegisterControllerModeChangedManager(NoParameterCommand toggleControllerMode, Listenable<ControllerState> channelProcessDataListenable, boolean addOnChannelExternallyDisabled
) {
		super(toggleControllerMode);
		this.controllerStateListenable = channelProcessDataListenable;
		this.addOnChannelExternallyDisabled = addOnChannelExternallyDisabled;
		// The flag is stored before update() runs, so each update sees the newest controller
		// state.
		this.controllerStateListener = new Listenable.Listener<ControllerState>() {

			@Override
			public void changed(ControllerState controllerState) {
				channelExternallyDisabled = controllerState.isExternallyDisabled();
				update();
			}
		};
	}

}
