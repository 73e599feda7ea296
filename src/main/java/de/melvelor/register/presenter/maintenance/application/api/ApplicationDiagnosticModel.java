/*
 * Read-only diagnostic view for the user interface: the list of sessions plus nine listenables,
 * five carrying counts and four carrying interface-enabled flags.
 */
package de.melvelor.register.presenter.maintenance.application.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.diagnostics.api.SessionData;

import java.util.List;

/**
 * Diagnostic model
 * 
 */
public interface ApplicationDiagnosticModel {

	/**
	 * Provides the session list
	 */
	public List<SessionData> getSessionList();

	public Listenable<Integer> getNumberPrintUnitsListenable();

	public Listenable<Integer> getNumberSensorsListenable();

	public Listenable<Integer> getNumberMotorsListenable();

	public Listenable<Boolean> getDimudriveInterfaceIsEnabledListenable();

	public Listenable<Boolean> getExternalJobControlIsEnabledListenable();

	public Listenable<Boolean> getMachineInterfaceIsEnabledListenable();

	public Listenable<Boolean> getMotorInterfaceIsEnabledListenable();

	/**
	 * Job counts come as two separate listenables, one for the job list and one for the job
	 * memory.
	 */
	public Listenable<Integer> getNumberJobsInJobListListenable();

	public Listenable<Integer> getNumberJobsInJobMemoryListenable();

}
