/*
 * Read-only view of EtherCAT diagnostics for presenter consumers. Each getter returns a Listenable
 * that reports one value: frame statistics and their maxima, master state, four interface
 * diagnostics and their enabled flags, slave change events, or the currently selected slave.
 * Alongside these are the slave map and the shared common diagnostic model.
 */
package de.melvelor.register.presenter.maintenance.ethercat.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticModel;

import java.util.Map;

public interface EtherCATDiagnosticModel {
	
	public Listenable<DiagnosticFramesStatistic> getFramesListenable();
	
	public Listenable<DiagnosticFramesStatistic> getFramesMaxListenable();
	
	public Listenable<DiagnosticMaster> getMasterListenable();
	
	public Listenable<DiagnosticProfibus> getExtJobControlInterfaceListener();
	
	public Listenable<DiagnosticProfibus> getDimudriveInterfaceListener();
	
	public Listenable<DiagnosticProfibus> getMachineInterfaceListener();

	public Listenable<DiagnosticProfibus> getMotorInterfaceListener();

	public Listenable<Boolean> getDimudriveInterfaceIsEnabledListenable();
	
	public Listenable<Boolean> getExternalJobControlIsEnabledListenable();
	
	public Listenable<Boolean> getMachineInterfaceIsEnabledListenable();
	
	public Listenable<Boolean> getMotorInterfaceIsEnabledListenable();
	
	public Listenable<DiagnosticSlaveChanged> getSlaveChangedListenable();
	
	/**
	 * Keyed by slave address, the same key the implementation's setSelectedSlave looks up. The
	 * implementation in this package returns null until it has been started.
	 */
	public Map<Integer, DiagnosticSlave>  getSlaveMap();
	
	/**
	 * Fires when a slave is selected, and again whenever a change event arrives for the selected
	 * slave's address.
	 */
	public Listenable<DiagnosticSlave> getSelectedSlaveListenable();

	
	/**
	 * get common diagnostic data for presenter.
	 * @return model with common diagnostic data
	 */
	public CommonDiagnosticModel getCommonModel();
}
