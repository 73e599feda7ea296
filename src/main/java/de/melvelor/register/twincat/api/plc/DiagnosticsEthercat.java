/*
 * Gathers the EtherCAT diagnostics of a PLC connection behind one interface. Messages, frame
 * statistics, master data and slave changes are returned wrapped in Listenable, the four interface
 * device statuses are returned directly, and per-slave details come as a map keyed by Integer.
 * resetMaximumValues is the only method that acts rather than reads, and it is the only one that
 * can fail with DiagnosticsEthercatException.
 */
package de.melvelor.register.twincat.api.plc;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.error.DiagnosticIpcPlcMessages;
import de.melvelor.register.twincat.api.plc.error.DiagnosticSlaveMessages;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;

import java.util.List;
import java.util.Map;

public interface DiagnosticsEthercat {
	public Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListener();
	/**
	 * This returns a list of Listenable values instead of a single one, so callers iterate it; the
	 * implementation decides its size and order.
	 */
	public List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenerList();
	public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable();
	/**
	 * The return type matches getDiagnosticFramesListenable, so both values can be handled by the
	 * same code.
	 */
	public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable();
	
	public Listenable<DiagnosticMaster> getDiagnosticMasterListenable();
	
	public GlobalInterfaceDeviceStatus getExtJobControlDeviceStatus();
	public GlobalInterfaceDeviceStatus getDimudriveDeviceStatus();
	public GlobalInterfaceDeviceStatus getMachineInterfaceDeviceStatus();
	public GlobalInterfaceDeviceStatus getMotorInterfaceDeviceStatus();
	public Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable();
	
	/**
	 * Integer keys look up DiagnosticSlave entries; the shown code does not define what the keys
	 * mean.
	 */
	public Map<Integer, DiagnosticSlave> getDiagnosticSlaveMap();
	
	
	/**
	 * Callers must handle the checked DiagnosticsEthercatException this method declares.
	 */
	public void resetMaximumValues() throws DiagnosticsEthercatException;
}
