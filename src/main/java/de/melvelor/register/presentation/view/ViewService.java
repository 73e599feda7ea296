/*
 * Gives clients the enablement properties of the job list and job memory repositories.
 */
package de.melvelor.register.presentation.view;

import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;

public interface ViewService {

   public abstract JobRepositoriesEnabledSupporteds getJobRepositoriesEnabledSupporteds();
}
