/*
 * Forwards the process data of one control channel to the shared
 * CondensedExternallyEnabledStateController. The controller files that channel as externally
 * enabled or externally disabled.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.ControlChannel;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * {@link Listenable.Listener} for the {@link ChannelProcessData} on the
 * {@link ControlChannel}.
 */
class ChannelProcessDataListener implements Listenable.Listener<ChannelProcessData> {

	private final CondensedExternallyEnabledStateController condensedExternallyEnabledStateController;
	private final ControlChannel controlChannel;

	ChannelProcessDataListener(CondensedExternallyEnabledStateController condensedExternallyEnabledStateController,
			ControlChannel controlChannel) {
		super();
		this.condensedExternallyEnabledStateController = condensedExternallyEnabledStateController;
		this.controlChannel = controlChannel;
	}

	public void changed(ChannelProcessData channelProcessData) {
		// Each notification puts the channel into exactly one of the controller's two sets, so a
		// channel that changes state is never counted in both. A null channelProcessData would
		// fail at this call.
		if (channelProcessData.isExternallyDisabled()) {
			condensedExternallyEnabledStateController.addToDisabledControlChannels(controlChannel);
		} else {
			condensedExternallyEnabledStateController.addToEnabledControlChannels(controlChannel);
		}
	}

}
