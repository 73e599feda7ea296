/*
 * Puts one control unit's channels into automatic measurand selection. setParameters chooses which
 * channel runs in the automatic mode and which one follows it by reference, and stores that choice
 * in a CommandChannelIndexes holder. execute asks the state model for the nearest predecessor and
 * successor in automatic mode. It then builds transfer objects for the automatic channel, its
 * successor and the reference channel wherever the model differs, and hands them to
 * transferCommands to write and await acknowledgement. Index 0 means no channel throughout.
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
 * Diese Klasse implementiert das Kommando, das den
 * Messgrößenauswahlmodus -"automatically"- für sämtliche Kanäle des Reglers
 * auf einer CU bewirkt.
 */
public class MeasurandSelectionAutomaticallyCmd extends MeasurandSelectionCmd
		implements NoParameterCommand {

	private static final Logger log = Logger
			.getLogger(MeasurandSelectionAutomaticallyCmd.class);

	/**
	 * Rewritten on every setParameters call; execute only reads it.
	 */
	private final CommandChannelIndexes commandChannelIndex;

	private final PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<>();

	// Messgrößenauswahlmodi für den automatischen und den referenzbasierten Kanal.
	private final short measurandSelectionModeAutomatically;
	/**
	 * This mode is sent to the channel that follows the automatic channel by reference.
	 */
	private final short measurandSelectionModeByReferenceChannel;

	/**
	 * The holder starts with all indexes at 0, so execute sends nothing until setParameters has
	 * assigned an automatic channel.
	 */
	MeasurandSelectionAutomaticallyCmd(final int controlUnitIndex,
			final MeasurandSelectionStateModel measurandSelectionStateModel,
			final WriteService writeService,
			final short measurandSelectionModeAutomatically,
			final short measurandSelectionModeByReference,
			ExecutorService commandsExecutorService) {
		super(controlUnitIndex, measurandSelectionStateModel, writeService,
				commandsExecutorService);
		this.measurandSelectionModeAutomatically = measurandSelectionModeAutomatically;
		this.measurandSelectionModeByReferenceChannel = measurandSelectionModeByReference;
		this.commandChannelIndex = new CommandChannelIndexes();
	}

	@Override
	void setParameters(final boolean isEnabled,
			final boolean isLengthChannelActive,
			final boolean isSideChannelActive) {
		// The base call stores the active flags and the enabled property before the indexes are
		// derived from the same arguments.
		super.setParameters(isEnabled, isLengthChannelActive, isSideChannelActive);
		
		// The cases are as follows. Disabled gives all indexes 0. Length active gives the length
		// channel as automatic, with the side channel referencing it if the side channel is also
		// active. Only side active gives the side channel as automatic with no reference. Neither
		// active gives all indexes 0.
		if (!isEnabled) { // falls das Kommando deaktiviert werden soll, ..
			// .. dann werden alle Indizes auf 0 gesetzt
			this.commandChannelIndex.setChannelIndexAutomaticallyCmd(0);
			this.commandChannelIndex.setChannelIndexByReference(0);
			this.commandChannelIndex.setRefChannelByReference(0);
		} else if (isLengthChannelActive) {
			// For example, if both channels are active, the automatic index is lengthChannelIndex,
			// the by-reference index is sideChannelIndex, and the reference channel is
			// lengthChannelIndex.
			this.commandChannelIndex.setChannelIndexAutomaticallyCmd(
					super.lengthChannelIndex);
			if (isSideChannelActive) { // falls beide Kanäle der CU aktiv sind
				this.commandChannelIndex
						.setChannelIndexByReference(super.sideChannelIndex);
				this.commandChannelIndex
						.setRefChannelByReference(super.lengthChannelIndex);
			} else { // .. oder kein Seitenkanal aktiv ist
				this.commandChannelIndex.setChannelIndexByReference(0);
				this.commandChannelIndex.setRefChannelByReference(0);
			}
		} else { // kein Längenkanal aktiv:
			// Without a length channel, the side channel takes the automatic role itself and no
			// reference pair is formed.
			if (isSideChannelActive) {
				this.commandChannelIndex.setChannelIndexAutomaticallyCmd(
						super.sideChannelIndex);
			} else {
				this.commandChannelIndex.setChannelIndexAutomaticallyCmd(0);
			}

			this.commandChannelIndex.setChannelIndexByReference(0);
			this.commandChannelIndex.setRefChannelByReference(0);
		}

		if (log.isDebugEnabled()) {
			log.debug("Newly parametrized: " + this);
		}
	}

	/**
	 * Setzt den Messgrößenauswahlmodus auf "AUTOMATIC" und
	 * "AUTOMATIC_BY_REFERENCE".
	 * <p>
	 * Prüfen, ob Kommando überhaupt aktiv und ob ein zu
	 * schaltender Kanal vorliegt.
	 * <p>
	 * Anschließend werden die Befehlsobjekte zusammen verschickt.
	 */
	@Override
	public void execute() throws MachineException {
		// falls Kommando deaktiviert ist, nicht ausführen:
		if (!enabledSupportedReader.read(listenableEnabledSupported)
				.equals(EnabledSupported.ENABLED)) {
			log.debug(this
					+ ": Command MeasurandSelectionAutomatically not enabled. Don't execute it.");
			return;
		}

		// falls kein Kanal zur automatischen Messgrößenauswahl konfiguriert ist, nicht ausführen
		if (this.commandChannelIndex.getChannelIndexAutomaticallyCmd() == 0) {
			log.debug(this + ": No channel defined for automatic measurand "
					+ "selection. Don't execute command.");
			return;
		}

		// ermittle Vorgänger bzw. Nachfolger zum automatischen Kanal im Verband:
		int nearestPredecessorChannel = super.measurandSelectionStateModel
				.getNearestPredecessorInAutomaticMode(
						this.commandChannelIndex.getChannelIndexAutomaticallyCmd());
		int nearestSuccessorChannel = super.measurandSelectionStateModel
				.getNearestSuccessorInAutomaticMode(
						this.commandChannelIndex.getChannelIndexAutomaticallyCmd());
		if (log.isDebugEnabled()) {
			log.debug(this
					+ ": Execute command. Nearest predessor/successor channel: "
					+ nearestPredecessorChannel + "/"
					+ nearestSuccessorChannel);
		}

		final List<MeasurandSelectionTransferObject> commandsToTransfer = new ArrayList<>();

		synchronized (this) {
			super.channelFeedbackList.clear();

			final MeasurandSelectionState autoMeasurandSelectionState = super.measurandSelectionStateModel
					.getState(this.commandChannelIndex.getChannelIndexAutomaticallyCmd());
			// The model state is compared with a state built from the automatic mode and the
			// predecessor. A channel that is already automatic but points at another reference is
			// therefore still sent. For example, with automatic index 3, predecessor 1 and a model
			// state of (automatic mode, 0), object (3, automatic, 1) is queued and 3 awaits
			// feedback.
			if ((autoMeasurandSelectionState == null) || !autoMeasurandSelectionState
					.equals(new MeasurandSelectionState(measurandSelectionModeAutomatically, nearestPredecessorChannel))) {
				commandsToTransfer
						.add(super.commandFactory.measurandSelection(
								this.commandChannelIndex
										.getChannelIndexAutomaticallyCmd(),
								this.measurandSelectionModeAutomatically,
								nearestPredecessorChannel));
				super.channelFeedbackList
						.add(this.commandChannelIndex.getChannelIndexAutomaticallyCmd());
				// der Nachfolger referenziert nun den automatischen Kanal
				if (nearestSuccessorChannel != 0) {
					commandsToTransfer
							.add(super.commandFactory.measurandSelection(
									nearestSuccessorChannel,
									this.measurandSelectionModeAutomatically,
									this.commandChannelIndex
											.getChannelIndexAutomaticallyCmd()));
				}
			}
			// der referenzbasierte Kanal soll sich dem automatischen Kanal
			// referenziert anpassen
			if (this.commandChannelIndex.getChannelIndexByReference() != 0) { // falls ein Referenzkanal definiert ist
				// The expected state is the by-reference mode pointing at the automatic channel.
				// With both channels active, this is (by-reference mode, lengthChannelIndex) for
				// the side channel.
				final MeasurandSelectionState refMeasurandSelectionState = super.measurandSelectionStateModel
						.getState(this.commandChannelIndex.getChannelIndexByReference());
				if ((refMeasurandSelectionState == null) || !refMeasurandSelectionState
						.equals(new MeasurandSelectionState(this.measurandSelectionModeByReferenceChannel,
								this.commandChannelIndex.getChannelIndexAutomaticallyCmd()))) {
					commandsToTransfer
							.add(super.commandFactory.measurandSelection(
									this.commandChannelIndex
											.getChannelIndexByReference(),
											this.measurandSelectionModeByReferenceChannel,
									this.commandChannelIndex
											.getChannelIndexAutomaticallyCmd()));
					// Only channels listed here must report a change before transferCommands
					// returns.
					super.channelFeedbackList.add(this.commandChannelIndex.getChannelIndexByReference());
				}
			}
		}

		// Called after the lock is released, because the waiting task in transferCommands must
		// acquire the same lock.
		super.transferCommands(commandsToTransfer);
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		stringBuilder.append("MeasurandSelectionAutomaticallyCmd");
		stringBuilder.append("(");
		stringBuilder.append(super.toString());
		stringBuilder.append(", ");
		stringBuilder.append("commandChannelIndex=");
		stringBuilder.append(this.commandChannelIndex);
		stringBuilder.append(")");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

}
