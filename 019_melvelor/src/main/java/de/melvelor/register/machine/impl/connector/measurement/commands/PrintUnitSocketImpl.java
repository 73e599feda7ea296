/*
 * Per print unit, wires the length and side control channels of a RegisterControl. Each channel
 * whose configuration is active gets a ChannelProcessDataListener bound to the shared
 * enabled-state controller. An active side channel also has its events routed through an
 * UpdateZeroToRefPosXOnSetValueCommandConnector. Two maps record what was attached, so
 * disconnectFrom removes exactly those listeners and stops that connector.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.machine.functioncontrol.register.ControlChannel;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

import java.util.HashMap;
import java.util.Map;

class PrintUnitSocketImpl implements PrintUnitSocket {

	/**
	 * Keyed by channel; connecting the same channel twice overwrites the entry, so disconnect
	 * removes only the later listener.
	 */
	private final Map<ControlChannel, Listenable.Listener<ChannelProcessData>> controlChannelToListenerMap = new HashMap<ControlChannel, Listenable.Listener<ChannelProcessData>>();
	private final Map<Listenable<ChannelEvent>, UpdateZeroToRefPosXOnSetValueCommandConnector> listenableToConnectorMap = new HashMap<Listenable<ChannelEvent>, UpdateZeroToRefPosXOnSetValueCommandConnector>();
	
	/**
	 * Passed on to the event connector, which uses it in its thread name.
	 */
	private final int index;
	private final UpdateZeroToRefPosXOnSetValueCommand command;
	private final CondensedExternallyEnabledStateController enabledStateController;
	
	PrintUnitSocketImpl(int index,
			UpdateZeroToRefPosXOnSetValueCommand command,
			CondensedExternallyEnabledStateController enabledStateController) {
		this.index = index;
		this.command = command;
		this.enabledStateController = enabledStateController;
	}
	
	@Override
	public void connectTo(IPrintUnitFacade controlledUnit,
			RegisterControl registerControl) {
		// The length channel gets process data only, and an inactive configuration attaches
		// nothing for that channel.
		if (controlledUnit.getConfigurationLength()
				.getRegisterControlConfiguration().isActive())
			this
					.startListeningToProcessData(registerControl
							.getControlChannelLength());
		
		if (controlledUnit.getConfigurationSide()
				.getRegisterControlConfiguration().isActive()) {
			this
					.startListeningToProcessData(registerControl
							.getControlChannelSide());
			this
					.startListeningToEvents(registerControl
							.getControlChannelSide().getChannelEventListenable());
		}
	}

	@Override
	public void disconnectFrom(RegisterControl registerControl) {
		// All three removals are attempted regardless of configuration; the containsKey checks
		// turn removal of anything never attached into a no-op.
		this
		.stopListeningToProcessData(registerControl
				.getControlChannelLength());
		this
				.stopListeningToProcessData(registerControl
						.getControlChannelSide());
		this
		.stopListeningToEvents(registerControl
				.getControlChannelSide().getChannelEventListenable());
	}	

	private void startListeningToProcessData(ControlChannel controlChannel) {
		ChannelProcessDataListener listener = new ChannelProcessDataListener(
				this.enabledStateController, 
				controlChannel);
		controlChannel.getChannelProcessDataListenable().addListener(listener);
		controlChannelToListenerMap.put(controlChannel, listener);
	}

	private void stopListeningToProcessData(ControlChannel controlChannel) {
		if (controlChannelToListenerMap.containsKey(controlChannel)) {
			controlChannel.getChannelProcessDataListenable().removeListener(
					controlChannelToListenerMap.get(controlChannel));
			controlChannelToListenerMap.remove(controlChannel);
		}
	}
	
	private void startListeningToEvents(Listenable<ChannelEvent> channelEventListenable) {
		UpdateZeroToRefPosXOnSetValueCommandConnector connector = new UpdateZeroToRefPosXOnSetValueCommandConnector(
				this.index, 
				channelEventListenable, 
				this.command); 
		// The connector is recorded before connect so that stopListeningToEvents can find it and
		// disconnect it.
		listenableToConnectorMap.put(channelEventListenable, connector);	    
		connector.connect();
	}

	private void stopListeningToEvents(Listenable<ChannelEvent> channelEventListenable) {
		if (listenableToConnectorMap.containsKey(channelEventListenable)) {
			// remove returns the stored connector and drops the entry in one step before it is
			// disconnected.
			UpdateZeroToRefPosXOnSetValueCommandConnector connector = listenableToConnectorMap.remove(channelEventListenable);
			connector.disconnect();
		}
	}
}
