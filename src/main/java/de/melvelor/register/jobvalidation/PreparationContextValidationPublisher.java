/*
 * Public face of the preparation validation: a switch for the underlying glue and a stream of
 * validation results.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.loosecoupling.property.Listenable;

public interface PreparationContextValidationPublisher {
	void setEnable(boolean enable);
	Listenable<IJobValidationTestResult> getPreparationValidationResultListenable();
}
