package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.functioncontrol.register.feedback.ChannelEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Connects the command to obtain {@link ChannelEvent} events and to follow the enabled state of
 * its save-current-to-retain and set-saved-to-ref commands; the command is executed on a
 * dedicated single thread executor.
 * 
 */
class UpdateZeroToRefPosXOnSetValueCommandConnector {
  private final int index;

  private final UpdateZeroToRefPosXOnSetValueCommand command;
  private final Listenable<ChannelEvent> channelEventListenable;
  private ExecutorService executorService;

  /**
   * Constructor.
   * 
   * @param index
   *          register control channel index for reporting
   * @param channelEventListenable
   *          associated event generator
   * @param command
   *          target command to execute on event
   */
  UpdateZeroToRefPosXOnSetValueCommandConnector(int index,
      Listenable<ChannelEvent> channelEventListenable, UpdateZeroToRefPosXOnSetValueCommand command) {
    this.index = index;
    this.channelEventListenable = channelEventListenable;
    this.command = command;
  }

  void connect() {
    // One thread per channel, named with its index, so the work triggered by one channel's events
    // runs strictly in order.
    executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        return new Thread(r, "UpdateZeroToRefPosX-" + index);
      }
    });
    // The executor is handed over before any listener is added, so the first event already has
    // somewhere to run.
    command.setExecutorAndConnect(executorService);
    command.getZeroToPosXSaveCurrentToRetain().getEnabledSupportedListenable()
        .addListener(command.getSaveCurrentToRetainListener());
    command.getZeroToPosXSetSavedToRef().getEnabledSupportedListenable()
        .addListener(command.getSetSavedToRefListener());
    // Added last, so channel events arrive only after both enabled flags are being tracked.
    channelEventListenable.addListener(command, false);
  }

  /**
   * Free resources as inverse operation to {@link #connect()}.
   */
  void disconnect() {
    // Removed first, so no new work is submitted while the rest is torn down.
    channelEventListenable.removeListener(command);
    command.getZeroToPosXSetSavedToRef().getEnabledSupportedListenable()
        .removeListener(command.getSetSavedToRefListener());
    command.getZeroToPosXSaveCurrentToRetain().getEnabledSupportedListenable()
        .removeListener(command.getSaveCurrentToRetainListener());
    command.disconnect();
    // Tasks already queued still run to completion; no new tasks are accepted.
    executorService.shutdown();
  }

}
