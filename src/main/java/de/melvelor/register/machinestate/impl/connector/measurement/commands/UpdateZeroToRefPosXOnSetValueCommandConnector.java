/*
 * Owns the wiring and the worker thread of one UpdateZeroToRefPosXOnSetValueCommand for one
 * channel's set-value events. connect creates a single-thread executor, hands it to the command,
 * registers the command's two enable listeners and then the command itself. disconnect undoes
 * these steps in reverse order and shuts the executor down.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class UpdateZeroToRefPosXOnSetValueCommandConnector {

	private final int index;
	private final UpdateZeroToRefPosXOnSetValueCommand command;
	private final Listenable<ChannelSetValues> channelSetValuesListenable;

	private ExecutorService executorService;

	UpdateZeroToRefPosXOnSetValueCommandConnector(int index, Listenable<ChannelSetValues> channelSetValuesListenable,
			UpdateZeroToRefPosXOnSetValueCommand command) {
		this.index = index;
		this.channelSetValuesListenable = channelSetValuesListenable;
		this.command = command;
	}

	void connect() {
		// A new executor is created on every connect; with index 3 the thread is named
		// UpdateZeroToRefPosX-3, and its tasks run one at a time in submission order.
		this.executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "UpdateZeroToRefPosX-" + index);
			}
		});
		command.setExecutorAndConnect(executorService);

		command.getZeroToPosXSaveCurrentToRetain().getEnabledSupportedListenable()
				.addListener(command.getSaveCurrentToRetainListener());
		command.getZeroToPosXSetSavedToRef().getEnabledSupportedListenable()
				.addListener(command.getSetSavedToRefListener());

		// Registered last, so no set-value event reaches the command before its executor is set
		// and its enable listeners are registered.
		channelSetValuesListenable.addListener(command, false);
	}

	void disconnect() {
		channelSetValuesListenable.removeListener(command);

		command.getZeroToPosXSetSavedToRef().getEnabledSupportedListenable()
				.removeListener(command.getSetSavedToRefListener());
		command.getZeroToPosXSaveCurrentToRetain().getEnabledSupportedListenable()
				.removeListener(command.getSaveCurrentToRetainListener());
		command.disconnect();

		// shutdown lets tasks already queued finish but accepts no new ones.
		executorService.shutdown();
	}

}
