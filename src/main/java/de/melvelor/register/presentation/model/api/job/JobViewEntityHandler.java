/*
 * Publishes the current job view model as a listenable value.
 */
package de.melvelor.register.presentation.model.api.job;

import de.melvelor.loosecoupling.property.Listenable;

public interface JobViewEntityHandler {

	Listenable<JobViewEntity> getJobViewEntityListenable();

}
