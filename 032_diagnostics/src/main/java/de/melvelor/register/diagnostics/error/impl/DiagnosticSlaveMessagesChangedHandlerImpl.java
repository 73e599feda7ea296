/*
 * Receives one slave's flag data and passes it on. Each non-null update is logged at debug level,
 * copied into an immutable slave messages object and set as the new value of this handler's
 * property, which callers reach through getSlaveMessagesListenable.
 */
package de.melvelor.register.diagnostics.error.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.error.api.DiagnosticSlaveMessages;

import org.apache.log4j.Logger;

public class DiagnosticSlaveMessagesChangedHandlerImpl implements
		ChangedHandler<DiagnosticSlaveMessagesTransferObject> {

	private static final Logger log = Logger.getLogger(DiagnosticSlaveMessagesChangedHandlerImpl.class);

	/**
	 * Each instance has its own property, so handlers registered for different slaves hold their
	 * values separately.
	 */
	private final DefaultPropertyManager<DiagnosticSlaveMessages> slaveMessagesProperty = new DefaultPropertyManager<DiagnosticSlaveMessages>(
			DiagnosticSlaveMessagesChangedHandlerImpl.class.getName() + "-slaveMessagesProperty");

	DiagnosticSlaveMessagesChangedHandlerImpl() {

	}

	public Listenable<DiagnosticSlaveMessages> getSlaveMessagesListenable() {
		return slaveMessagesProperty.getListenable();
	}

	@Override
	public void changed(DiagnosticSlaveMessagesTransferObject slaveStatus) {
		// A null update is skipped, and the previous value stays set.
		if (slaveStatus != null) {

			log.debug("Slave Messages "+slaveStatus.getSlaveAddress()+ ":");
			log.debug("\t -NotInOperational "+slaveStatus.getNotInOperational());
			log.debug("  -InvalidTerminal "+slaveStatus.getInvalidTerminal());
			log.debug("  -LinkFailure "+slaveStatus.getLinkFailure());

			// The address comes from the received data, not from the index used at registration.
			DiagnosticSlaveMessagesImpl slaveMessages = new DiagnosticSlaveMessagesImpl(slaveStatus.getSlaveAddress(), 
					slaveStatus.getNotInOperational(), 
					slaveStatus.getInvalidTerminal(), 
					slaveStatus.getLinkFailure());
			
			slaveMessagesProperty.getChangeable().change(
					slaveMessages);
		}
	}

}
