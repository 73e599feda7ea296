/*
 * Puts the control unit's active length and side channels into one requested measurand selection
 * mode, fix or sequential depending on the constructor argument. It writes only for channels not
 * already in that mode, then relinks the nearest successor in automatic mode to the nearest
 * predecessor so the automatic chain stays closed. Commands and the channelFeedbackList are built
 * under the instance lock. The inherited transferCommands then writes them and waits until changed
 * notifications from the state model have removed every listed channel.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.RtcCommandsTransferObject;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class MeasurandSelectionAllChannelsSameModeCmd extends MeasurandSelectionCmd implements NoParameterCommand {

	private static final Logger log = Logger.getLogger(MeasurandSelectionAllChannelsSameModeCmd.class);
	/**
	 * Reads the enabled state that setParameters writes, checked on every execute.
	 */
	private final PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<EnabledSupported>();
	private final short requestedMeasurandSelectionMode;
	/**
	 * Used only as the mode of the relink command for the successor, not for the active channels.
	 */
	private final short measurandSelectionModeAutomatically;

	/**
	 * @param measurandSelectionModeAutomatically Die Auswahlart "automatisch". Wird
	 * 		gebraucht, um den nächsten Nachfolger in Folgeregelung wieder auf den
	 * 		nächsten Vorgänger in Folgeregelung zu beziehen.
	 */
	MeasurandSelectionAllChannelsSameModeCmd(final int controlUnitIndex, final MeasurandSelectionStateModel measurandSelectionModel, final WriteService writeService, final short requestedMeasurandSelectionMode, final short measurandSelectionModeAutomatically) {
		super(controlUnitIndex, measurandSelectionModel, writeService);
		this.requestedMeasurandSelectionMode = requestedMeasurandSelectionMode;
		this.measurandSelectionModeAutomatically = measurandSelectionModeAutomatically;
	}

	@Override
	public void execute() throws MachineException {

		// NOT_ENABLED and NOT_SUPPORTED both return here without writing and without waiting.
		if (!enabledSupportedReader.read(listenableEnabledSupported).equals(EnabledSupported.ENABLED)) {
			log.debug("Command not enabled. Don't execute it.");
			return;
		}

		final List<RtcCommandsTransferObject> commandsToTransfer = new ArrayList<RtcCommandsTransferObject>();
		// Same monitor as changed() and the wait in transferCommands, so the feedback list is not
		// filled while a notification removes entries.
		synchronized (this) {
			// Drops leftovers from an earlier run, so the wait covers only channels written now.
			channelFeedbackList.clear();

			log.debug(this + ": Execute command.");

			if (isLengthChannelActive) {
				if (measurandSelectionStateModel.getState(lengthChannelIndex).getMode() !=
						requestedMeasurandSelectionMode) {

					// Alle Kommandos werden zum Ausführungszeitpunkt über den
					// StateModel-Zustand durchgeführt. Kommandos dürfen niemals eine freie Aktion
					// unabhängig von den bisher geschriebenen Kdos durchführen!
					commandsToTransfer.add(commandFactory.measurandSelection(lengthChannelIndex, requestedMeasurandSelectionMode, 0));
					// Listed so transferCommands waits for this channel's change notification; the
					// relinked successor is never listed and so never waited for.
					channelFeedbackList.add(lengthChannelIndex);
					log.debug(this + ": Added command for changing length channel.");
				}
			}

			if (isSideChannelActive) {
				if (measurandSelectionStateModel.getState(sideChannelIndex).getMode() !=
						requestedMeasurandSelectionMode) {

					commandsToTransfer.add(commandFactory.measurandSelection(sideChannelIndex, requestedMeasurandSelectionMode, 0));
					channelFeedbackList.add(sideChannelIndex);
					log.debug(this + ": Added command for changing side channel.");
				}
			}
			// If neither channel needed a change, no relink is sent, and transferCommands gets an
			// empty list and leaves its wait loop at once.
			if (!channelFeedbackList.isEmpty()) {

				// 0 stands for "no channel"; if no branch below assigns the successor, it stays 0
				// and no relink is sent.
				int newRefChannelIndex = 0;
				int successorChannelIndex = 0;

				// With both channels active they are treated as one block: the predecessor is
				// searched from the length channel and the successor from the side channel, so the
				// successor is linked past both.
				if (isLengthChannelActive && isSideChannelActive) {

					// Wenn beide Kanäle im Sequentiell- oder Fix-Modus zu stehen kommen, bleibt
					// nur noch das Setzen der Bezugsreferenzen übrig.
					newRefChannelIndex = measurandSelectionStateModel.getNearestPredecessorInAutomaticMode(lengthChannelIndex);
					successorChannelIndex = measurandSelectionStateModel.getNearestSuccessorInAutomaticMode(sideChannelIndex);
				} else if (isLengthChannelActive) {

					// Nur Länge aktiv -> Vorgänger und Nachfolger in Folgeregelung
					// bezogen auf den Längenkanal ermitteln
					newRefChannelIndex = measurandSelectionStateModel.getNearestPredecessorInAutomaticMode(lengthChannelIndex);
					successorChannelIndex = measurandSelectionStateModel.getNearestSuccessorInAutomaticMode(lengthChannelIndex);
				} else if (isSideChannelActive) {
					newRefChannelIndex = measurandSelectionStateModel.getNearestPredecessorInAutomaticMode(sideChannelIndex);
					successorChannelIndex = measurandSelectionStateModel.getNearestSuccessorInAutomaticMode(sideChannelIndex);
				}

				// Nächsten Nachfolger in Folgeregelung auf den nächsten Vorgänger beziehen,
				// damit die Regelkette geschlossen bleibt
				if (successorChannelIndex != 0) {

					commandsToTransfer.add(commandFactory.measurandSelection(successorChannelIndex, measurandSelectionModeAutomatically, newRefChannelIndex));
					log.debug(this + ": Added command, set reference channel of nearest successor to nearest predecessor: " + successorChannelIndex + "/" + newRefChannelIndex);
				}
			}
		}
		// Called outside the synchronized block; transferCommands takes the lock itself, and its
		// wait releases it so changed() can empty the feedback list.
		transferCommands(commandsToTransfer);
	}

	@Override
	public String toString() {
		// Appended to the base description so the debug logs show which requested mode (fix or
		// sequential) this instance carries.
		return "[" + MeasurandSelectionAllChannelsSameModeCmd.class.getSimpleName() + "(" + super.toString() + ", " +
				"requestedMeasurandSelectionMode=" + requestedMeasurandSelectionMode + ")]";
	}
}
