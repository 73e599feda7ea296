/*
 * Collects diagnostic flags from the control unit and passes them on to listeners. registerAt
 * attaches one handler to the IPC/PLC flag variable, then reads the slave count and attaches one
 * handler per slave index to the slave flag variable. Each handler copies a received transfer
 * object into an immutable value object and sets it on its property. setIsInvalid sets the IPC/PLC
 * value to null and drops the slave listenables, so registerAt has to run again before slave data
 * is available.
 */
package de.melvelor.register.diagnostics.error.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.error.api.DiagnosticSlaveMessages;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DiagnosticErrorMessagesImpl {

	private static final Logger log = Logger.getLogger(DiagnosticErrorMessagesImpl.class);

	private final static String NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME = ".NUMBER_OF_CONFIGURED_SLAVES";
	
	private final static String DIAGNOSTIC_IPC_PLC_MESSAGES_VAR_NAME = ".DIAGNOSTIC_IPC_PLC_MESSAGE_FLAGS";
	private final static String DIAGNOSTIC_SLAVE_MESSAGES_VAR_NAME = ".DIAGNOSTIC_SLAVE_MESSAGE_FLAGS";

	/**
	 * Holds the latest IPC/PLC messages, which callers reach through getIpcPlcMessagesListenable;
	 * it becomes null after setIsInvalid.
	 */
	private final DefaultPropertyManager<DiagnosticIpcPlcMessages> ipcPlcMessagesProperty = new DefaultPropertyManager<DiagnosticIpcPlcMessages>(
			DiagnosticErrorMessagesImpl.class.getName() + "-ipcPlcMessageProperty");
	/**
	 * One entry per slave, in index order, added by registerAt.
	 */
	private final List<Listenable<DiagnosticSlaveMessages>> slaveMessagesListenableList = new ArrayList<Listenable<DiagnosticSlaveMessages>>();


	public Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListenable() {
		return ipcPlcMessagesProperty.getListenable();
	}

	/**
	 * Returns the internal list itself, not a copy, so callers see later additions and the
	 * clearing done in setIsInvalid.
	 */
	public List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenableList() {
		return slaveMessagesListenableList;
	}
	
	public void registerAt(ReadService readService) throws ConnectivityException {
		readService.register(DiagnosticIpcPlcMessagesTransferObject.class, diagnosticIpcPlcMessageChangedHandler, DIAGNOSTIC_IPC_PLC_MESSAGES_VAR_NAME);
		
		// The slave count is read once, at registration: with 3 configured slaves the loop
		// registers indices 1, 2 and 3, and with 0 no slave handler is created.
		int number_of_configured_slaves = readService.doRead(ReadableUInt.class, NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME).getValue();
		// slave indices are 1-based
		for (int slave_index = 1; slave_index <= number_of_configured_slaves; slave_index++) {
			DiagnosticSlaveMessagesChangedHandlerImpl slaveMessagesChangedHandler = new DiagnosticSlaveMessagesChangedHandlerImpl();
			// Each index gets its own handler, so each slave's messages are kept in a separate
			// property.
			readService.register(DiagnosticSlaveMessagesTransferObject.class, slaveMessagesChangedHandler, DIAGNOSTIC_SLAVE_MESSAGES_VAR_NAME, slave_index);
			
			slaveMessagesListenableList.add(slaveMessagesChangedHandler.getSlaveMessagesListenable());
		}
	}

	public void setIsInvalid() {
		// Sets null as the current value in place of the last received messages.
		ipcPlcMessagesProperty.getChangeable().change( (DiagnosticIpcPlcMessages) null);
		slaveMessagesListenableList.clear();
	}

	private ChangedHandler<DiagnosticIpcPlcMessagesTransferObject> diagnosticIpcPlcMessageChangedHandler = new ChangedHandler<DiagnosticIpcPlcMessagesTransferObject>() {
		@Override
		public void changed(final DiagnosticIpcPlcMessagesTransferObject status) {
			// A null status is ignored, so the last value set stays in place.
			if (status != null) {
				
				log.debug("IPC PLC Error Messages");
				logErrorMessages(status);
				
				// Copying into our own object means listeners keep no reference to the transfer
				// object.
				DiagnosticIpcPlcMessagesImpl ipcPlcMessages = new DiagnosticIpcPlcMessagesImpl(
						status.getIpcReachedMaxTemperature(),
						status.getPlcCycleTimeExceeded(),
						status.getPlcCycleTimeExceededCount());
				
				ipcPlcMessagesProperty.getChangeable().change(ipcPlcMessages);
			}
		}
	};
	
	private static void logErrorMessages(DiagnosticIpcPlcMessagesTransferObject errorMessage) {
		log.debug("IpcReachedMaxTemperature: " + errorMessage.getIpcReachedMaxTemperature());
		log.debug("PlcCycleTimeExceeded: " + errorMessage.getPlcCycleTimeExceeded());
		log.debug("PlcCycleTimeExceededCount: " + errorMessage.getPlcCycleTimeExceededCount());
	}



}
