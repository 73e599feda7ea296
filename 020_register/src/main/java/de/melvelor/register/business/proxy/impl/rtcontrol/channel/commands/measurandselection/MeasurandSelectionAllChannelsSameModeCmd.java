/*
 * Switches the length and side channel of one control unit to a single requested measurand
 * selection mode. execute returns at once if the command is not enabled. Otherwise, under the
 * object's lock, it builds one transfer object for each active channel whose modelled state is
 * missing or differs from the requested mode, and records that channel in the shared feedback
 * list. It then passes the batch to transferCommands, which writes it and waits until changed
 * notifications have emptied that list.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.MeasurandSelectionTransferObject;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Diese Klasse implementiert das Kommando, das den Moduswechsel für sämtliche
 * Kanäle des Reglers auf einer CU bewirkt.
 */
class MeasurandSelectionAllChannelsSameModeCmd extends MeasurandSelectionCmd
		implements NoParameterCommand {

	private static final Logger log = Logger
			.getLogger(MeasurandSelectionAllChannelsSameModeCmd.class);

	/**
	 * Used on every execute to read the command's listenable enabled property, which setParameters
	 * in the base class switches.
	 */
	private final PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<>();

	// der zu setzende Modus auf allen Kanälen einer Einheit
	private final short requestedMeasurandSelectionMode;

	/**
	 * The mode is fixed for the life of the instance, but the base class's active flags start as
	 * false, so execute builds no transfer objects until setParameters has marked a channel
	 * active.
	 */
	MeasurandSelectionAllChannelsSameModeCmd(final int controlUnitIndex,
			final MeasurandSelectionStateModel measurandSelectionStateModel,
			final WriteService writeService,
			final short requestedMeasurandSelectionMode,
			final ExecutorService commandsExecutorService) {
		super(controlUnitIndex, measurandSelectionStateModel, writeService,
				commandsExecutorService);
		this.requestedMeasurandSelectionMode = requestedMeasurandSelectionMode;
	}

	/**
	 * Setzt den Messgrößenauswahlmodus für alle aktiven Kanäle
	 *
	 * @throws MachineException
	 */
	@Override
	public void execute() throws MachineException {
		// Falls Kommando deaktiviert ist, nicht ausführen:
		if (!enabledSupportedReader.read(this.listenableEnabledSupported)
				.equals(EnabledSupported.ENABLED)) {
			log.debug("Command not enabled. Don't execute it.");
			return;
		}

		// This list is filled under the lock but sent after the lock is released.
		final List<MeasurandSelectionTransferObject> commandsToTransfer = new ArrayList<>();

		synchronized (this) {
			// Clearing first drops channels left over from an earlier run, so the wait only covers
			// channels queued in this run.
			super.channelFeedbackList.clear();

			if (log.isDebugEnabled()) {
				log.debug(this + ": Execute command.");
			}

			// nur notwendig, falls Längenkanal auf diesem Board aktiv
			if (super.isLengthChannelActive) {
				// check, if modes need to be switched to requestedMeasurandSelectionMode 
				final MeasurandSelectionState measurandSelectionState = super.measurandSelectionStateModel
						.getState(super.lengthChannelIndex);
				// A channel that has no state in the model yet counts as different and is
				// switched. For example, with requested mode 2 and mode 1 held for the length
				// channel, one object (length index, 2, reference 0) is queued and the length
				// index awaits feedback.
				if ((measurandSelectionState == null) || (measurandSelectionState
						.getMode() != this.requestedMeasurandSelectionMode)) {
					commandsToTransfer
							.add(super.commandFactory.measurandSelection(
									super.lengthChannelIndex,
									this.requestedMeasurandSelectionMode,
									0));
					super.channelFeedbackList.add(super.lengthChannelIndex);
					if (log.isDebugEnabled()) {
						log.debug(
								this + ": Added command for changing length channel.");
					}
				}
			}

			// nur notwendig, falls Seitenkanal auf diesem Board aktiv
			if (super.isSideChannelActive) {
				// check, if modes need to be switched to requestedMeasurandSelectionMode 
				final MeasurandSelectionState measurandSelectionState = super.measurandSelectionStateModel
						.getState(super.sideChannelIndex);
				// The side channel uses the same check as the length channel, also with reference
				// 0, so both channels end up in the same mode and neither references the other.
				if ((measurandSelectionState == null) || (measurandSelectionState
						.getMode() != this.requestedMeasurandSelectionMode)) {
					commandsToTransfer
							.add(super.commandFactory.measurandSelection(
									super.sideChannelIndex,
									this.requestedMeasurandSelectionMode,
									0));
					super.channelFeedbackList.add(super.sideChannelIndex);
					if (log.isDebugEnabled()) {
						log.debug(
								this + ": Added command for changing side channel.");
					}
				}
			}
		}

		// Runs outside the synchronized block because transferCommands blocks on a future whose
		// task must take this object's lock. Holding the lock here would stall that task until the
		// timeout.
		super.transferCommands(commandsToTransfer);
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		stringBuilder.append("MeasurandSelectionAllChannelsSameModeCmd");
		stringBuilder.append("(");
		stringBuilder.append(super.toString());
		stringBuilder.append(", ");
		stringBuilder.append("requestedMeasurandSelectionMode=");
		stringBuilder.append(this.requestedMeasurandSelectionMode);
		stringBuilder.append(")");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
