package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.MeasurandSelectionTransferObject;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Diese Abstraktion dient der Etablierung einer Kommunikation zwischen
 * <ul>
 * <li>Kommando-Instanzen und
 * <li>dem {@link MeasurandSelectionStateModel}.
 * </ul>
 * Die Kommunikation wird wie ein Condition-Variable-Mechanismus betrieben:
 * <ol>
 * <li>ein Kommando schreibt die zu schaltenden Kanäle in {@link #channelFeedbackList}
 * <li>ein Kommando wartet, bis ...
 * <li> ... das Modell für jeden dieser Kanäle eine Änderung meldet
 * <li>Ein Kommando wacht auf und prüft, ob die Liste leer ist.
 * </ol>
 *
 */
abstract class MeasurandSelectionCmd extends AbstractCommand
		implements MeasurandSelectionStateModel.ModelListener {

	private static final Logger log = Logger
			.getLogger(MeasurandSelectionCmd.class);

	/**
	 * This executor runs the wait for feedback, so the caller can bound that wait with a timeout.
	 */
	private final ExecutorService commandsExecutorService;
	
	// modellseitig wird der Messgrößenauswahlmodus und Referenzkanal gehalten:
	protected final MeasurandSelectionStateModel measurandSelectionStateModel;

	protected final WriteService writeService;

	// Fabrik für die Kommando-Transferobjekte:
	protected final CommandsTransferObjectFactory commandFactory;

	// Liste der noch nicht quittierten Kanäle in diesem Kanalkommando:
	protected ArrayList<Integer> channelFeedbackList;

	// gibt an, auf welcher CU das Kommando arbeitet:
	protected final int controlUnitIndex;

	// repräsentiert die reglerseitige Indizierung der Messgrößensauswahl-Byte
	// .. Längenkanal auf dieser CU:
	protected final int lengthChannelIndex;
	// .. Seitenkanal auf dieser CU:
	protected final int sideChannelIndex;

	/**
	 * Both flags start false, so subclasses queue no command until setParameters has been called.
	 */
	protected boolean isLengthChannelActive = false;
	protected boolean isSideChannelActive = false;

	protected MeasurandSelectionCmd(final int controlUnitIndex,
			final MeasurandSelectionStateModel measurandSelectionModel,
			final WriteService writeService,
			final ExecutorService commandsExecutorService) {
		this.controlUnitIndex = controlUnitIndex;
		this.writeService = writeService;

		this.commandFactory = new CommandsTransferObjectFactory(writeService);

		this.measurandSelectionStateModel = measurandSelectionModel;
		this.commandsExecutorService = commandsExecutorService;
		this.channelFeedbackList = new ArrayList<>();

		// Both indexes are fixed from the control unit index at construction. They are the
		// controller-side indexes used in commands and in changed() notifications.
		this.lengthChannelIndex = CuChannel
				.FromCuIndex(CuChannelId.LENGTH, this.controlUnitIndex).getRtcChannelIndex();
		this.sideChannelIndex = CuChannel
				.FromCuIndex(CuChannelId.SIDE, this.controlUnitIndex).getRtcChannelIndex();
	}

	void setParameters(final boolean isEnabled,
			final boolean isLengthChannelActive,
			final boolean isSideChannelActive) {

		log.debug(this + ": set parameters to " + "isEnabled=" + isEnabled + ", "
				+ "isLengthChannelActive=" + isLengthChannelActive + ", "
				+ "isSideChannelActive=" + isSideChannelActive);

		this.isLengthChannelActive = isLengthChannelActive;
		this.isSideChannelActive = isSideChannelActive;

		// Subclasses check this state at the start of execute() and return without writing unless
		// it is ENABLED.
		this.changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED);
	}
	
	/**
	 * changed() is only received while registered. A command that is not registered never sees its
	 * feedback list empty, so transferCommands ends in its timeout.
	 */
	void registerToMeasurandSelectionStateModel() {
		this.measurandSelectionStateModel.addModelListener(this);
	}
	
	void unregisterFromMeasurandSelectionStateModel() {
		this.measurandSelectionStateModel.removeModelListener(this);
	}

	/**
	 * Erhält ein Kommando eine Rückmeldung, dass sich der
	 * Messgrößenauswahlmodus eines Kanals geändert hat, dann wird der Index des
	 * zugehörigen Kanals in {@link #channelFeedbackList} gelöscht.
	 *
	 */
	@Override
	public void changed(int channelIndex) {
		if (log.isDebugEnabled()) {
			log.debug(this + ": Got changed notification on channel " + channelIndex
					+ " (control unit " + this.controlUnitIndex + ")");
		}
		synchronized (this) {
			// The cast selects remove(Object), which removes the channel value itself; remove(int)
			// would remove by position. Notifications for channels not in the list leave it
			// unchanged.
			this.channelFeedbackList.remove((Integer) channelIndex);
			// Wakes the waiting callable so it rechecks the list; notifyAll reaches it even if
			// other threads wait on this object.
			this.notifyAll();
		}
	}

	/**
	 * Überträgt die Kommandoobjekte und wartet anschließend, bis alle Kanäle
	 * in {@link #channelFeedbackList} eine Rückmeldung erhalten haben.
	 * Der Condition-Variable-Mechanismus ist in Java nicht zeitlich begrenzt.
	 * Daher wird in einer Future gewartet, deren Ergebnis höchstens für die
	 * vom WriteService empfohlene Sync-Timeout-Dauer abgewartet wird.
	 */
	protected void transferCommands(
			final List<MeasurandSelectionTransferObject> commandsToTransfer)
			throws MachineException {

		if (log.isDebugEnabled()) {
			log.debug(this + ": Writing " + commandsToTransfer.size() + " command objects");
		}
		// Sende die KommandoTOs in einem Rutsch mit 'CommandWriter':
		try {
			// Commands are written before the wait starts. A notification arriving in between just
			// shrinks the list, which the loop checks before every wait().
			new CommandWriter(this.writeService, commandsToTransfer).writeCommand();
		} catch (final CommandException e1) {
			throw new MachineException(e1);
		}
		// Rahmenbedingungen schaffen, um auf Eintreffen von Rückmeldungen zu warten:
		Callable<Void> callable = new Callable<Void>() {
			@Override
			public Void call() {
				// Warte, bis alle Kanäle quittiert sind:
				synchronized (MeasurandSelectionCmd.this) {
					if (log.isDebugEnabled()) {
						log.debug(MeasurandSelectionCmd.this + ": Entering wait loop for completion of command");
					}
					// The loop guards against wakeups from notifications for other channels and
					// from spurious wakeups.
					while (!MeasurandSelectionCmd.this.channelFeedbackList.isEmpty()) {
						try {
							if (log.isDebugEnabled()) {
								log.debug(MeasurandSelectionCmd.this + ": Wait... (channel list " + MeasurandSelectionCmd.this.channelFeedbackList + ")");
							}
							MeasurandSelectionCmd.this.wait();
							if (log.isDebugEnabled()) {
								log.debug(MeasurandSelectionCmd.this + ": ... woke up (channel list " + MeasurandSelectionCmd.this.channelFeedbackList + ")");
							}
						} catch (final InterruptedException e) {
							// An interrupt is only logged; the loop keeps waiting until the list
							// is empty.
							log.error("Caught exception", e);
						}
					}
					if (log.isDebugEnabled()) {
						log.debug(MeasurandSelectionCmd.this + ": Exited wait loop for completion of command");
					}
				}
				return null;
			}
		};
		// The wait itself has no time limit, so it runs on the executor thread and only the Future
		// is waited on with a timeout.
		final Future<Void> transferFuture = this.commandsExecutorService .submit(callable);

		try {
			// A timeout, a failure in the callable or an interrupt of the caller all become
			// MachineException. On timeout the Future is not cancelled, so the callable keeps
			// waiting on its executor thread.
			transferFuture.get(writeService.getAdvisedAdsSyncTimeoutMS(), TimeUnit.MILLISECONDS);
		} catch (final Exception e) {
			throw new MachineException(toString(), e);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("MeasurandSelectionCmd");
		builder.append("(");
		builder.append("controlUnitIndex=");
		builder.append(this.controlUnitIndex);
		builder.append(", ");
		builder.append("isLengthChannelActive=");
		builder.append(this.isLengthChannelActive);
		builder.append(", ");
		builder.append("isSideChannelActive=");
		builder.append(this.isSideChannelActive);
		builder.append(")");
		builder.append("]");
		return builder.toString();
	}
}
