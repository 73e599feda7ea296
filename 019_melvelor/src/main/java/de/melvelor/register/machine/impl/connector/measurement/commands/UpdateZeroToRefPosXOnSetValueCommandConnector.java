/*
 * Manages one connection of an UpdateZeroToRefPosXOnSetValueCommand to a channel event source,
 * with its own single-threaded executor named after the index. connect creates the executor, hands
 * it to the command and subscribes the command's two enablement listeners, and only then adds the
 * command as an event listener. disconnect reverses those steps and shuts the executor down.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class UpdateZeroToRefPosXOnSetValueCommandConnector {

	private final int index; 
	private final UpdateZeroToRefPosXOnSetValueCommand command;
	private final Listenable<ChannelEvent> channelEventListenable;

	private ExecutorService executorService;

	UpdateZeroToRefPosXOnSetValueCommandConnector(int index, Listenable<ChannelEvent> channelEventListenable, UpdateZeroToRefPosXOnSetValueCommand command) {
		this.index = index;
		this.channelEventListenable = channelEventListenable;
		this.command = command;
	}

	void connect() {
		// A single thread means queued save/set pairs run one at a time, in the order they were
		// submitted.
		executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "UpdateZeroToRefPosX-"+index);
			}
		});
		command.setExecutor(executorService);
		command.getZeroToPosXSaveCurrentToRetain().getEnabledSupportedListenable().addListener(command.getSaveCurrentToRetainListener());
		command.getZeroToPosXSetSavedToRef().getEnabledSupportedListenable().addListener(command.getSetSavedToRefListener());
		
		// The event listener is registered last, so the executor and flags are already wired when
		// the first event arrives.
		channelEventListenable.addListener(command, false);
	}

	void disconnect() {
		// The event listener is removed first, so no new task reaches the executor once it is
		// cleared.
		channelEventListenable.removeListener(command);
		
		command.getZeroToPosXSetSavedToRef().getEnabledSupportedListenable().removeListener(command.getSetSavedToRefListener());
		command.getZeroToPosXSaveCurrentToRetain().getEnabledSupportedListenable().removeListener(command.getSaveCurrentToRetainListener());
		command.setExecutor(null);
		// shutdown lets already queued tasks finish but rejects new ones; calling disconnect
		// without a prior connect would fail here on the null executor.
		executorService.shutdown();
		executorService = null;
	}
}
