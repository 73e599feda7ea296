/*
 * Reads diagnostic error flags from the controller through a ReadService and republishes them as
 * listenable properties. registerAt subscribes one handler to the IPC/PLC flag variable. It then
 * reads the configured slave count and subscribes a separate handler for each slave index,
 * collecting each handler's listenable into a list. The IPC/PLC handler skips null updates, logs
 * the values and publishes an immutable snapshot. setIsInvalid publishes null and empties the
 * slave list, so registerAt must run again to refill it.
 */
package de.melvelor.register.diagnostics.ethercat.error.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DiagnosticErrorMessagesImpl {

	private static final Logger log = Logger.getLogger(DiagnosticErrorMessagesImpl.class);

	private static final String NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME = ".NUMBER_OF_CONFIGURED_SLAVES";
	private static final String DIAGNOSTIC_IPC_PLC_MESSAGES_VAR_NAME = ".DIAGNOSTIC_IPC_PLC_MESSAGE_FLAGS";
	private static final String DIAGNOSTIC_SLAVE_MESSAGES_VAR_NAME = ".DIAGNOSTIC_SLAVE_MESSAGE_FLAGS";

	/**
	 * Liefert die IPC und Control Error Messages
	 */
	private final DefaultPropertyManager<DiagnosticIpcPlcMessages> ipcPlcMessagesProperty = new DefaultPropertyManager<DiagnosticIpcPlcMessages>(DiagnosticErrorMessagesImpl.class.getName() + "-ipcPlcMessageProperty");
	/**
	 * List position follows slave index: element 0 belongs to slave index 1. Only registerAt adds
	 * entries, and only setIsInvalid removes them.
	 */
	private final List<Listenable<DiagnosticSlaveMessages>> slaveMessagesListenableList = new ArrayList<Listenable<DiagnosticSlaveMessages>>();

	/**
	 * @return IPC und Control Error Messages
	 */
	public Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListenable() {
		return ipcPlcMessagesProperty.getListenable();
	}

	/**
	 * @return Liste der Fehlermeldungen der verbundenen Slaves
	 */
	public List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenableList() {
		// Returns the internal list itself rather than a copy, so callers see later additions and
		// the clearing done by setIsInvalid.
		return slaveMessagesListenableList;
	}

	/**
	 * register for the variable
	 * 
	 * @throws ConnectivityException
	 */
	public void registerAt(ReadService readService) throws ConnectivityException {
		// IPC PLC Messages
		readService.register(DiagnosticIpcPlcMessagesTransferObject.class, diagnosticIpcPlcMessageChangedHandler, DIAGNOSTIC_IPC_PLC_MESSAGES_VAR_NAME);

		// Slave Messages registrieren
		int number_of_configured_slaves = ((ReadableUInt) readService.doRead(ReadableUInt.class,
				NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME)).getValue();
		// Indices run from 1 to the count inclusive, so a count of 3 registers indices 1, 2 and 3
		// and leaves three entries in the list. A count of 0 registers no slaves.
		for (int slave_index = 1; slave_index <= number_of_configured_slaves; slave_index++) {

			// für jeden Slave ein eigener Handler
			DiagnosticSlaveMessagesChangedHandlerImpl slaveMessagesChangedHandler = new DiagnosticSlaveMessagesChangedHandlerImpl();

			readService.register(DiagnosticSlaveMessagesTransferObject.class, slaveMessagesChangedHandler,
					DIAGNOSTIC_SLAVE_MESSAGES_VAR_NAME, slave_index);

			// The listenable is added only after register returns. If register throws
			// ConnectivityException, the loop stops and the list holds only the slaves registered
			// before the failure.
			slaveMessagesListenableList.add(slaveMessagesChangedHandler.getSlaveMessagesListenable());
		}

	}

	/**
	 * Zustand wird auf ungütig gesetzt
	 */
	public void setIsInvalid() {
		// The handler below never publishes null, so a null value on this property always means
		// the state was invalidated here.
		ipcPlcMessagesProperty.getChangeable().change(null);
		slaveMessagesListenableList.clear();
	}

	/**
	 * Although it is declared after registerAt, this instance field initializer runs during
	 * construction, so the handler exists before any registerAt call.
	 */
	private ChangedHandler<DiagnosticIpcPlcMessagesTransferObject> diagnosticIpcPlcMessageChangedHandler = new ChangedHandler<DiagnosticIpcPlcMessagesTransferObject>() {
		@Override
		public void changed(DiagnosticIpcPlcMessagesTransferObject status) {
			// A null update is ignored, so the last published snapshot stays in place.
			if (status == null) {
				return;
			}

			log.debug("IPC PLC Error Messages");
			logErrorMessages(status);

			DiagnosticIpcPlcMessages ipcPlcMessages = new DiagnosticIpcPlcMessagesImpl(
					status.getIpcReachedMaxTemperature(), status.getPlcCycleTimeExceeded(),
					status.getPlcCycleTimeExceededCount());
			ipcPlcMessagesProperty.getChangeable().change(ipcPlcMessages);
		}
	};

	/**
	 * Log Messages
	 */
	private static void logErrorMessages(DiagnosticIpcPlcMessagesTransferObject errorMessage) {
		log.debug("IpcReachedMaxTemperature: " + errorMessage.getIpcReachedMaxTemperature());
		log.debug("PlcCycleTimeExceeded: " + errorMessage.getPlcCycleTimeExceeded());
		log.debug("PlcCycleTimeExceededCount: " + errorMessage.getPlcCycleTimeExceededCount());
	}
}
