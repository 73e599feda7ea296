/*
 * Holds the enablement set handed in by the plug-in and returns it; the getter returns null until
 * the setter has run.
 */
package de.melvelor.register.presentation.view;

import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;

public class ViewServiceImpl implements ViewService {

	private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

	/**
	 * Package-private, so only this package can create instances.
	 */
	ViewServiceImpl() {
		// nothing here
	}

	@Override
	public JobRepositoriesEnabledSupporteds getJobRepositoriesEnabledSupporteds() {
		return this.jobRepositoriesEnabledSupporteds;
	}

	public void setJobRepositoriesEnabledSupporteds(
			JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds) {
		this.jobRepositoriesEnabledSupporteds = jobRepositoriesEnabledSupporteds;
	}

}
