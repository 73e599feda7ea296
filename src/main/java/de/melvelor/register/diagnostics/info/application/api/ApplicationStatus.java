/*
 * Read-only view of application configuration and content counts, each exposed as a listenable so
 * observers get notified when a value changes.
 */
package de.melvelor.register.diagnostics.info.application.api;

import de.melvelor.loosecoupling.property.Listenable;

public interface ApplicationStatus {
	Listenable<Integer> getNumberPrintUnitsListenable();

	Listenable<Integer> getNumberSensorsListenable();

	Listenable<Integer> getNumberMotorsListenable();

	Listenable<Boolean> getMachineInterfaceIsEnabledListenable();

	Listenable<Boolean> getExternalJobControlIsEnabledListenable();

	Listenable<Boolean> getDimudriveInterfaceIsEnabledListenable();

	Listenable<Boolean> getMotorInterfaceIsEnabledListenable();

	Listenable<Integer> getNumberJobsInJobListListenable();

	Listenable<Integer> getNumberJobsInJobMemoryListenable();
}
