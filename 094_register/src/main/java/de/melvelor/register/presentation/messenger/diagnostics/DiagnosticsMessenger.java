/*
 * Turns diagnostic status updates into error messages for the shared MessageProducer and into
 * error log entries. The class registers nothing itself: a caller fetches the six listeners
 * through the getters and attaches them to its diagnostic sources. The IPC/PLC and EtherCAT slave
 * listeners report every set flag on every update they receive. The four Profibus listeners each
 * keep their own last-seen error flag and report only when that flag goes from clear to set. All
 * six share nothing but the producer.
 */
package de.melvelor.register.presentation.messenger.diagnostics;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;

import org.apache.log4j.Logger;

public class DiagnosticsMessenger {
	private static final Logger log = Logger
			.getLogger(DiagnosticsMessenger.class);
	/**
	 * Sink for every message built by the listeners below. The anonymous listeners read it through
	 * the enclosing instance when they run, so it is already set even though they are created
	 * before the constructor body.
	 */
	private final MessageProducer messageProducer;

	public DiagnosticsMessenger(final MessageProducer messageProducer) {
		this.messageProducer = messageProducer;
	}

	/**
	 * Each getter returns the same listener instance on every call, so whatever the caller adds
	 * can later be removed with the same reference.
	 */
	public Listenable.Listener<DiagnosticIpcPlcMessages> getIpcPlcListener() {
		return ipcPlcListener;
	}

	public Listenable.Listener<DiagnosticSlaveMessages> getSlaveListener() {
		return slaveListener;
	}

	public Listenable.Listener<DiagnosticProfibus> getExtJobControlInterfaceListener() {
		return extJobControlInterfaceListener;
	}

	public Listenable.Listener<DiagnosticProfibus> getDimudriveInterfaceListener() {
		return dimudriveInterfaceListener;
	}

	public Listenable.Listener<DiagnosticProfibus> getMachineInterfaceListener() {
		return machineInterfaceListener;
	}

	public Listenable.Listener<DiagnosticProfibus> getMotorInterfaceListener() {
		return motorInterfaceListener;
	}

	/**
	 * Reports the IPC temperature and PLC cycle-time flags. It keeps no state, so a flag that
	 * stays set raises a new message on each update.
	 */
	private Listenable.Listener<DiagnosticIpcPlcMessages> ipcPlcListener = new Listenable.Listener<DiagnosticIpcPlcMessages>() {

		@Override
		public void changed(final DiagnosticIpcPlcMessages status) {
			// A null status is ignored and produces neither a log line nor a message.
			if (status != null) {
				if (status.getIpcReachedMaxTemperature()) {
					log.error("The maximum admissible IPC temperature reached.");
					final Message message = new Message(MessageType.ERROR,
							false,
							"melvelor.register.service.diagnostics.message.error.ipc.temperature.max");
					messageProducer.addMessage(message);
				}
				// Separate from the temperature check, so one status with both flags set yields
				// two messages.
				if (status.getPlcCycleTimeExceeded()) {
					log.error("Plc cycletime exceeded.");
					final Message message = new Message(MessageType.ERROR,
							false,
							"melvelor.register.service.diagnostics.message.error.plc.cycletime");
					messageProducer.addMessage(message);
				}
			}

		}
	};

	/**
	 * Reports three EtherCAT slave conditions and passes the slave address, turned into text, as
	 * the message parameter so the user sees which device failed.
	 */
	private Listenable.Listener<DiagnosticSlaveMessages> slaveListener = new Listenable.Listener<DiagnosticSlaveMessages>() {
		@Override
		public void changed(DiagnosticSlaveMessages status) {
			if (status != null) {
				if (status.getNotInOperational()) {
					log.error("EtherCAT device is not in operational state. Adress: "
							+ status.getSlaveAddress());
					Message message = new Message(
							MessageType.ERROR,
							false,
							"melvelor.register.service.diagnostics.message.error.slave.op",
							String.valueOf(status.getSlaveAddress()));
					messageProducer.addMessage(message);
				}

				// Each flag is checked on its own, so a status with all three set yields three
				// messages for the same address.
				if (status.getInvalidTerminal()) {
					log.error("Terminal is invalid. EtherCAT slave adress: "
							+ status.getSlaveAddress());
					Message message = new Message(
							MessageType.ERROR,
							false,
							"melvelor.register.service.diagnostics.message.error.slave.terminal",
							String.valueOf(status.getSlaveAddress()));
					messageProducer.addMessage(message);
				}
				if (status.getLinkFailure()) {
					log.error("Link failure occured. EtherCAT slave adress: "
							+ status.getSlaveAddress());
					Message message = new Message(
							MessageType.ERROR,
							false,
							"melvelor.register.service.diagnostics.message.error.link",
							String.valueOf(status.getSlaveAddress()));
					messageProducer.addMessage(message);

				}
			}
		}
	};

	/**
	 * Last error flag seen by the external job control listener. It starts false, so an error in
	 * the very first update is reported.
	 */
	private boolean isExtJobControlInterfaceFailure;
	private Listenable.Listener<DiagnosticProfibus> extJobControlInterfaceListener = new Listenable.Listener<DiagnosticProfibus>() {
		@Override
		public void changed(final DiagnosticProfibus profibusDiagnostic) {
			// Reports only on a rising edge. For updates with isDpError false, true, true, false,
			// true, messages go out on the second and fifth only.
			if (profibusDiagnostic.isDpError()
					&& profibusDiagnostic.isDpError() != isExtJobControlInterfaceFailure) {
				log.error("External job control, profibus failure: "
						+ profibusDiagnostic.getDpState().toString()
						+ ", failure id: "
						+ profibusDiagnostic.getDpStateId());
				final Message message = new Message(MessageType.ERROR, false,
						"melvelor.register.service.diagnostics.message.error.profibus.extjobcontrol");
				messageProducer.addMessage(message);
			}
			// Stored on every call, including when the error clears, which re-arms the report for
			// the next failure.
			isExtJobControlInterfaceFailure = profibusDiagnostic.isDpError();
		}
	};

	/**
	 * Holds the same edge state as above, for the Dimudrive interface only.
	 */
	private boolean isDimudriveInterfaceFailure;
	private Listenable.Listener<DiagnosticProfibus> dimudriveInterfaceListener = new Listenable.Listener<DiagnosticProfibus>() {
		@Override
		public void changed(final DiagnosticProfibus profibusDiagnostic) {
			if (profibusDiagnostic.isDpError()
					&& profibusDiagnostic.isDpError() != isDimudriveInterfaceFailure) {
				log.error("Dimudrive interface, profibus failure: "
						+ profibusDiagnostic.getDpState().toString()
						+ ", failure id: "
						+ profibusDiagnostic.getDpStateId());
				final Message message = new Message(MessageType.ERROR, false,
						"melvelor.register.service.diagnostics.message.error.profibus.dimudrive");
				messageProducer.addMessage(message);
			}
			isDimudriveInterfaceFailure = profibusDiagnostic.isDpError();
		}
	};

	/**
	 * Holds the same edge state, for the machine interface only.
	 */
	private boolean isMachineInterfaceFailure;
	private Listenable.Listener<DiagnosticProfibus> machineInterfaceListener = new Listenable.Listener<DiagnosticProfibus>() {
		@Override
		public void changed(final DiagnosticProfibus profibusDiagnostic) {
			if (profibusDiagnostic.isDpError()
					&& profibusDiagnostic.isDpError() != isMachineInterfaceFailure) {
				log.error("Machine interface, profibus failure: "
						+ profibusDiagnostic.getDpState().toString()
						+ ", failure id: "
						+ profibusDiagnostic.getDpStateId());
				final Message message = new Message(MessageType.ERROR, false,
						"melvelor.register.service.diagnostics.message.error.profibus.machine");
				messageProducer.addMessage(message);
			}
			isMachineInterfaceFailure = profibusDiagnostic.isDpError();
		}
	};

	/**
	 * Holds the same edge state, for the motor interface only.
	 */
	private boolean isMotorInterfaceFailure;
	private Listenable.Listener<DiagnosticProfibus> motorInterfaceListener = new Listenable.Listener<DiagnosticProfibus>() {
		@Override
		public void changed(final DiagnosticProfibus profibusDiagnostic) {
			if (profibusDiagnostic.isDpError()
					&& profibusDiagnostic.isDpError() != isMotorInterfaceFailure) {
				log.error("Motor interface, profibus failure: "
						+ profibusDiagnostic.getDpState().toString()
						+ ", failure id: "
						+ profibusDiagnostic.getDpStateId());
				final Message message = new Message(MessageType.ERROR, false,
						"melvelor.register.service.diagnostics.message.error.profibus.motor");
				messageProducer.addMessage(message);
			}
			isMotorInterfaceFailure = profibusDiagnostic.isDpError();
		}
	};
}
