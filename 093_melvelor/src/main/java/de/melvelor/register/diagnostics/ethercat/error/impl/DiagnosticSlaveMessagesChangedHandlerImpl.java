/*
 * Change handler for a single slave. The ReadService calls changed with that slave's transfer
 * object, and the handler logs the address and the three flags. It then republishes them as an
 * immutable DiagnosticSlaveMessagesImpl through its own property. Because each instance owns a
 * separate property, a listenable from getSlaveMessagesListenable carries updates for one slave
 * only.
 */
package de.melvelor.register.diagnostics.ethercat.error.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;

import org.apache.log4j.Logger;

public class DiagnosticSlaveMessagesChangedHandlerImpl
		implements ChangedHandler<DiagnosticSlaveMessagesTransferObject> {

	private static final Logger log = Logger.getLogger(DiagnosticSlaveMessagesChangedHandlerImpl.class);

	private final DefaultPropertyManager<DiagnosticSlaveMessages> slaveMessagesProperty = new DefaultPropertyManager<DiagnosticSlaveMessages>(
			DiagnosticSlaveMessagesChangedHandlerImpl.class.getName() + "-slaveMessagesProperty");

	DiagnosticSlaveMessagesChangedHandlerImpl() {
	}

	public Listenable<DiagnosticSlaveMessages> getSlaveMessagesListenable() {
		return slaveMessagesProperty.getListenable();
	}
	@Override
	public void changed(DiagnosticSlaveMessagesTransferObject slaveStatus) {
		// Null updates are skipped, leaving the previously published snapshot in place.
		if (slaveStatus == null) {
			return;
		}

		log.debug("Slave Messages " + slaveStatus.getSlaveAddress() + ":");
		log.debug("\t -NotInOperational " + slaveStatus.getNotInOperational());
		log.debug("  -InvalidTerminal " + slaveStatus.getInvalidTerminal());
		log.debug("  -LinkFailure " + slaveStatus.getLinkFailure());


		// The values are copied into an immutable object, so listeners never hold the transfer
		// object itself. The argument order must match the constructor: address, notInOperational,
		// invalidTerminal, linkFailure.
		DiagnosticSlaveMessages slaveMessages = new DiagnosticSlaveMessagesImpl(slaveStatus.getSlaveAddress(), slaveStatus.getNotInOperational(),slaveStatus.getInvalidTerminal(),slaveStatus.getLinkFailure());
		slaveMessagesProperty.getChangeable().change(slaveMessages);
	}
}
