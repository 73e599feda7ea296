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

/**
 * Puts one channel into automatic mode between its nearest automatic predecessor and successor.
 * When both channels are active, it also makes the side channel follow the length channel by
 * reference.
 */
public class MeasurandSelectionAutomaticallyCmd extends MeasurandSelectionCmd implements NoParameterCommand {

	private static final Logger log = Logger.getLogger(MeasurandSelectionAutomaticallyCmd.class);
	private final CommandChannelIndexes commandChannelIndex;
	private final PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<EnabledSupported>();
	private final short measurandSelectionModeAutomatically;
	private final short measurandSelectionModeByReferenceChannel;

	/**
	 * @param measurandSelectionModeAutomatically Wert für Auswahlart "automatisch".
	 * @param measurandSelectionModeByReference Wert für die Auswahlart,
	 *  wo der Kanal durch eine Referenz bestimmt ist.
	 */
	MeasurandSelectionAutomaticallyCmd(final int controlUnitIndex, final MeasurandSelectionStateModel measurandSelectionModel, final WriteService writeService, final short measurandSelectionModeAutomatically, final short measurandSelectionModeByReference) {
		super(controlUnitIndex, measurandSelectionModel, writeService);
		this.measurandSelectionModeAutomatically = measurandSelectionModeAutomatically;
		this.measurandSelectionModeByReferenceChannel = measurandSelectionModeByReference;
		this.commandChannelIndex = new CommandChannelIndexes();
	}

	/**
	 * Resulting indexes. Disabled or no channel active: all 0. Length only: length is automatic,
	 * nothing by reference. Both: length is automatic, side refers to length. Side only: side is
	 * automatic.
	 */
	@Override
	void setParameters(final boolean isEnabled, final boolean isLengthChannelActive, final boolean isSideChannelActive) {
		super.setParameters(isEnabled, isLengthChannelActive, isSideChannelActive);

		if (!isEnabled) {
			// Use chaannel 0 to indicate that the command should not be executed.
			commandChannelIndex.setChannelIndexAutomaticallyCmd(0);
			commandChannelIndex.setChannelIndexByReference(0);
			commandChannelIndex.setRefChannelByReference(0);
		} else if (isLengthChannelActive) {
			commandChannelIndex.setChannelIndexAutomaticallyCmd(lengthChannelIndex);
			if (isSideChannelActive) {

				commandChannelIndex.setChannelIndexByReference(sideChannelIndex);
				commandChannelIndex.setRefChannelByReference(lengthChannelIndex);
			} else {

				// Use chaannel 0 to indicate that the command should not be executed.
				commandChannelIndex.setChannelIndexByReference(0);
				commandChannelIndex.setRefChannelByReference(0);
			}
		} else {
			if (isSideChannelActive) {

				commandChannelIndex.setChannelIndexAutomaticallyCmd(sideChannelIndex);
			} else {

				// Use chaannel 0 to indicate that the command should not be executed.
				commandChannelIndex.setChannelIndexAutomaticallyCmd(0);
			}

			// Use chaannel 0 to indicate that the command should not be executed.
			commandChannelIndex.setChannelIndexByReference(0);
			commandChannelIndex.setRefChannelByReference(0);
		}

		log.debug("Newly parametrized: " + this);
	}

	/**
	 * Setzt den Kanal auf Folgeregelung. Gesucht werden der nächste Vorgänger und
	 *  der nächste Nachfolger in Folgeregelung. Der Kanal wird auf den Vorgänger
	 *  bezogen, der Nachfolger auf diesen Kanal, so daß die Regelkette wieder
	 *  geschlossen ist. Ein eventueller Referenzkanal wird auf diesen Kanal bezogen.
	 * @throws MachineException
	 */
	public void execute() throws MachineException {
		if (!enabledSupportedReader.read(listenableEnabledSupported).equals(EnabledSupported.ENABLED)) {
			log.debug(this + ": Command MeasurandSelectionAutomatically not enabled. Don't execute it.");
			return;
		}

		// Index 0 marks "do nothing", set by setParameters when disabled or when no channel is
		// active.
		if (commandChannelIndex.getChannelIndexAutomaticallyCmd() == 0) {
			log.debug(this + ": No channel defined for automatic measurand selection. Don't execute command.");
			return;
		}


		// Nächsten Vorgänger und Nachfolger mit Folgeregelung ermitteln
		final int nearestPredecessorChannel = measurandSelectionStateModel.getNearestPredecessorInAutomaticMode(commandChannelIndex.getChannelIndexAutomaticallyCmd());
		final int nearestSuccessorChannel = measurandSelectionStateModel.getNearestSuccessorInAutomaticMode(commandChannelIndex.getChannelIndexAutomaticallyCmd());
		log.debug(this + ": Execute command. Nearest predessor/successor channel: " + nearestPredecessorChannel + "/" + nearestSuccessorChannel);

		final List<RtcCommandsTransferObject> commandsToTransfer = new ArrayList<RtcCommandsTransferObject>();
		// Alle Zugriffe auf das Meßauswahlarray einklammern, damit nie
		//	während der Prüfung ein Zugriff von woanders stattfinden kann
		synchronized (this) {
			channelFeedbackList.clear();

			// channelFeedbackList
			// Enthält die Kanäle, auf deren Rückmeldung nach dem Schreiben
			// gewartet wird; bleibt sie leer, wird nicht gewartet
			log.info(commandChannelIndex.getChannelIndexAutomaticallyCmd() + "-" + measurandSelectionStateModel.getState(commandChannelIndex.getChannelIndexAutomaticallyCmd()));
			try {
				// Ziel-Sollwert schon am gewünschten Zielkanal?
				if (!measurandSelectionStateModel.getState(commandChannelIndex.getChannelIndexAutomaticallyCmd()).equals(
						new MeasurandSelectionState(measurandSelectionModeAutomatically, nearestPredecessorChannel))) {

					commandsToTransfer.add(commandFactory.measurandSelection(commandChannelIndex.getChannelIndexAutomaticallyCmd(), measurandSelectionModeAutomatically, nearestPredecessorChannel));
					channelFeedbackList.add(commandChannelIndex.getChannelIndexAutomaticallyCmd());

					// Only the target channel is awaited; the relinked successor is not put on the
					// feedback list.
					if (nearestSuccessorChannel != 0) {
						// Kette muß geschlossen werden:
						// Der Ziel-Kanal ist nun der Vorgänger für den gefundenen Nachfolger
						commandsToTransfer.add(commandFactory.measurandSelection(nearestSuccessorChannel, measurandSelectionModeAutomatically, commandChannelIndex.getChannelIndexAutomaticallyCmd()));
					}
				}

				// Kanal gefunden, der sich auf diesen Kanal beziehen soll?
				// Wenn dann Ref-Kanal anpassen

				// Nur dann machen, wenn jetzt auch Channel angegeben wird... weil man sich ab hier
				//	nicht mehr im gesetzten AutomatikKanal befindet...
				if (commandChannelIndex.getChannelIndexByReference() != 0) {
					if (!measurandSelectionStateModel.getState(commandChannelIndex.getChannelIndexByReference()).equals(
							new MeasurandSelectionState(measurandSelectionModeByReferenceChannel, commandChannelIndex.getChannelIndexAutomaticallyCmd()))) {

						commandsToTransfer.add(commandFactory.measurandSelection(commandChannelIndex.getChannelIndexByReference(),
								measurandSelectionModeByReferenceChannel, commandChannelIndex.getChannelIndexAutomaticallyCmd()));
						channelFeedbackList.add(commandChannelIndex.getChannelIndexByReference());
					}
				}
			} catch (Exception e) {
				// Abfangen, um hier die Werte auszugeben, wenn einer unerwarteterweise auf
				//	null stehen sollte
				try {
					log.error("Unexpected exception", e);
					log.error("command channel indexes [" + "ChannelIndexAutomaticallyCmd=" + commandChannelIndex.getChannelIndexAutomaticallyCmd() + ", ChannelIndexByReference=" + commandChannelIndex.getChannelIndexByReference() + ", RefChannelByReference=" + commandChannelIndex.getRefChannelByReference() + "]");
					log.error("measurandSelection channel with states " + measurandSelectionStateModel.getChannleMap().keySet());
					log.error("measurandSelectionStateModel.getState(" + commandChannelIndex.getChannelIndexAutomaticallyCmd() + ") " + measurandSelectionStateModel.getState(commandChannelIndex.getChannelIndexAutomaticallyCmd()));
					log.error("new MeasurandSelectionState(measurandSelectionModeAutomatically, " + nearestPredecessorChannel + ") " + new MeasurandSelectionState(measurandSelectionModeAutomatically, nearestPredecessorChannel));
				} catch (Exception e2) {
					// Fehler beim Ausgeben der Werte ignorieren
				}

				throw new MachineException(e);
			}
		}

		// Outside the lock, because transferCommands synchronizes on this and waits on it.
		transferCommands(commandsToTransfer);
	}

	@Override
	public String toString() {
		return "[" + MeasurandSelectionAutomaticallyCmd.class.getSimpleName() + "(" + super.toString() + ", " +
				"commandChannelIndex=" + commandChannelIndex + ")]";
	}
}
