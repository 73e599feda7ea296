/*
 * Read-only view handed out as the JobTrend interface; it only passes on a Listenable it gets from
 * the plug-in.
 */
package de.melvelor.register.business.jobtrend.output.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;

/** JobTrend access implementation. <BR><BR>
 * 
 * Only the JobTrendData are exposed here. */
class JobTrendImpl implements JobTrend {

	private final Listenable<JobTrendData> jobTrendDataListenable;

	/**
	 * This is the Listenable of the plug-in's trend data manager, so it carries each JobTrendData
	 * that MachineStateAdapterImpl publishes.
	 */
	JobTrendImpl(Listenable<JobTrendData> jobTrendDataListenable) {
		this.jobTrendDataListenable = jobTrendDataListenable;
	}

	@Override
	public Listenable<JobTrendData> getJobTrendDataListenable() {
		return jobTrendDataListenable;
	}

}
