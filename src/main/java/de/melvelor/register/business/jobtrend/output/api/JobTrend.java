/*
 * Exposes the current JobTrendData as a Listenable, so readers are notified whenever a new trend
 * object is published.
 */
package de.melvelor.register.business.jobtrend.output.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;

/** JobTrend gives access to {@linkplain JobTrendData}. */
public interface JobTrend {

	public Listenable<JobTrendData> getJobTrendDataListenable();

}
