/*
 * Declares the read side of EtherCAT diagnostics as values a client can subscribe to through
 * Listenable, plus one write operation that resets the maximum values. Error messages come as a
 * single IPC/PLC stream and a list of per-slave streams. Frame statistics come as a current stream
 * and a maximum stream, next to master status, four interface streams of type DiagnosticProfibus
 * and slave-change notices. Slaves can also be read directly from a map keyed by Integer.
 */
package de.melvelor.register.diagnostics.ethercat;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;

import java.util.List;
import java.util.Map;

public interface DiagnosticsEthercat {

	Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListener();
	/**
	 * One Listenable per entry, so a client subscribes to each slave's messages separately.
	 */
	List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenerList();
	
	Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable();
	Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable();
	Listenable<DiagnosticMaster> getDiagnosticMasterListenable();
	Listenable<DiagnosticProfibus> getExtJobControlInterfaceListenable();
	Listenable<DiagnosticProfibus> getDimudriveInterfaceListenable();
	Listenable<DiagnosticProfibus> getMachineInterfaceListenable();
	Listenable<DiagnosticProfibus> getMotorInterfaceListenable();
	Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable();
	/**
	 * Gives direct access to the slave data, next to the change stream above.
	 */
	Map<Integer, DiagnosticSlave> getDiagnosticSlaveMap();
	
	/**
	 * Fails with DiagnosticsEthercatException, which callers must handle.
	 */
	void resetMaximumValues() throws DiagnosticsEthercatException;
}
