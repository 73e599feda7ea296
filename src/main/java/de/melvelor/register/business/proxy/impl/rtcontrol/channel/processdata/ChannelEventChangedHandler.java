/*
 * Turns the processed set-value command type in each status frame into a ChannelEvent. A value
 * equal to the transfer-distance command constant fires SET_VALUE_TRANSFERRED_TO_DISTANCE, a value
 * equal to the reset constant fires SET_VALUE_RESET, and any other value fires nothing. Events are
 * published through a property manager whose listenable is handed out to subscribers.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelProcessStatusTransferObject;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;

class ChannelEventChangedHandler implements ChangedHandler<ChannelProcessStatusTransferObject> {

	private final DefaultPropertyManager<ChannelEvent> propertyManager =
			new DefaultPropertyManager<>(ChannelEventChangedHandler.class.getSimpleName());

	private final CommandConstants commandConstants;

	ChannelEventChangedHandler(
			final CommandConstants commandConstants) {

		super();
		this.commandConstants = commandConstants;
	}

	@Override
	public void
	changed(
			final ChannelProcessStatusTransferObject registeredT) {

		// The two checks are independent ifs, so a status frame is tested against both constants
		// and can fire both events.
		if (registeredT.getCommandsStatus().getProcessedSetValueCommandType()
				== commandConstants.getSetValueTransferDistance()) {

			propertyManager.getChangeable().change(
					ChannelEvent.SET_VALUE_TRANSFERRED_TO_DISTANCE);
		}

		// Compared by ==, which works because the command type and the constant are primitive
		// values read from the control.
		if (registeredT.getCommandsStatus().getProcessedSetValueCommandType()
				== commandConstants.getSetValueReset()) {

			propertyManager.getChangeable().change(
					ChannelEvent.SET_VALUE_RESET);
		}
	}

	Listenable<ChannelEvent>
	getListenable() {

		return propertyManager.getListenable();
	}
}
