package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.RtcCommandsTransferObject;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base for measurand selection commands. It writes the collected transfer objects and then blocks
 * until the state model has reported a change for every channel in channelFeedbackList.
 */
abstract class MeasurandSelectionCmd extends AbstractCommand implements MeasurandSelectionStateModel.ModelListener {

	private static final Logger log = Logger.getLogger(MeasurandSelectionCmd.class);
	protected final MeasurandSelectionStateModel measurandSelectionStateModel;
	protected final WriteService writeService;
	protected final CommandsTransferObjectFactory commandFactory;
	/**
	 * Liste, in die bei jedem für diesen Befehl relevanten Kanal
	 * die Index eingetragen wird. Wird dann beim Eintreffen der
	 * Änderungsmeldung des Kanals wieder entfernt.
	 */
	protected ArrayList<Integer> channelFeedbackList;
	protected final int controlUnitIndex;
	protected final int lengthChannelIndex;
	protected final int sideChannelIndex;
	protected boolean isLengthChannelActive = false;
	protected boolean isSideChannelActive = false;

	/**
	 * Konstruktor für generelle Aufgaben in Kommandoobjekten.
	 */
	protected MeasurandSelectionCmd(final int controlUnitIndex, final MeasurandSelectionStateModel measurandSelectionModel, final WriteService writeService) {
		this.controlUnitIndex = controlUnitIndex;
		this.writeService = writeService;
		this.commandFactory = new CommandsTransferObjectFactory(writeService);
		this.measurandSelectionStateModel = measurandSelectionModel;
		this.channelFeedbackList = new ArrayList<Integer>();
		// Length and side channel indexes are derived once from the control unit index and stay
		// fixed for this object.
		this.lengthChannelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, controlUnitIndex).getRtcChannelIndex();
		this.sideChannelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, controlUnitIndex).getRtcChannelIndex();
	}

	/**
	 * Setzt den die Aktiviert-Zustand dieses Befehls. Dabei sind die Parameter als Vor-
	 * Aktivierung zu verstehen; hier werden die tatsächliche Verfügbarkeitswünsche
	 * angegeben; ob diese durch wirklich berücksichtigt werden, entscheidet eine
	 * überschreibende Methode
	 * @param isEnabled TRUE, wenn der Befehl verfügbar ist.
	 * @param isLengthChannelActive TRUE, wenn der Längenkanal verfügbar ist.
	 * @param isSideChannelActive TRUE, wenn der Seitenkanal verfügbar ist.
	 */
	void setParameters(final boolean isEnabled, final boolean isLengthChannelActive, final boolean isSideChannelActive) {

		log.debug( this + ": set parameters to " +
				"isEnabled=" + isEnabled + ", " +
				"isLengthChannelActive=" + isLengthChannelActive + ", " +
				"isSideChannelActive=" + isSideChannelActive);

		this.isLengthChannelActive = isLengthChannelActive;
		this.isSideChannelActive = isSideChannelActive;
		changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED :
											EnabledSupported.NOT_ENABLED);
	}

	/**
	 * Without this registration changed() is never called. Any execute that queued a channel would
	 * then wait forever.
	 */
	void registerToMeasurandSelectionStateModel() {
		// Damit synchronously auf Meßauswahl-Modell-Änderungen warten
		this.measurandSelectionStateModel.addModelListener(this);
	}

	void unregisterFromMeasurandSelectionStateModel() {
		this.measurandSelectionStateModel.removeModelListener(this);
	}

	@Override
	public synchronized void changed(final int channelIndex) {
		if (log.isDebugEnabled()){
			log.debug(this + ": Got changed notification on channel " + channelIndex + " (control unit " + controlUnitIndex + ")");
		}
		// Unerwartete Indexes immer wegwerfen, dann liegt ein Denkfehler vor
		channelFeedbackList.remove(Integer.valueOf(channelIndex));
		// Alle Waiting-Objekte wecken, notifyAll wird ja nur wenig
		// aufgerufen (nur auf Benutzerbefehl) und da dauert's hier sowieso
		//	lange mit der RT-Verarbeitung.
		notifyAll();
	}

	protected void transferCommands(List<RtcCommandsTransferObject> commandsToTransfer) throws MachineException {
		log.debug(this + ": Writing " + commandsToTransfer.size() + " command objects");

		try {
			// Written before waiting. A write failure throws before the wait, so nothing is
			// awaited.
			new CommandWriter(writeService, commandsToTransfer).writeCommand();
		} catch (CommandException e) {
			throw new MachineException(e);
		}

		// Wenn die Liste nicht leer ist, müssen wir noch auf Abschluß gesetzter Meßauswahl warten
		synchronized (this) {
			log.debug(this + ": Entering wait loop for completion of command");
			// Re-checked after every wakeup, because notifyAll fires for each changed channel,
			// including ones not queued here. An interrupt is only logged and the wait goes on.
			while (!channelFeedbackList.isEmpty()) {
				try {
					log.debug(this + ": Wait... (channel list " + channelFeedbackList + ")");
					// Releases the monitor so the synchronized changed() can remove channels.
					wait();
					log.debug(this + ": ... woke up (channel list " + channelFeedbackList + ")");
				} catch (InterruptedException e) {
					log.error("Caught exception", e);
				}
			}

			log.debug(this + ": Exited wait loop for completion of command");
		}
	}

	@Override
	public String toString() {
		return "[" + MeasurandSelectionCmd.class.getSimpleName() + "(" +
				"controlUnitIndex=" + controlUnitIndex + ", " +
				"isLengthChannelActive=" + isLengthChannelActive + ", " +
				"isSideChannelActive=" + isSideChannelActive + ")]";
	}
}
