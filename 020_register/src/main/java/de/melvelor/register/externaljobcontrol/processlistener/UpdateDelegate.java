package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.register.job.jobcontext.IJobContext;

/**
 * beforeUpdate takes no arguments; the job context is passed only to update.
 */
public interface UpdateDelegate {
	/**
	 * Is called before updating.
	 */
	public void beforeUpdate();


	/**
	 * Is called at update.
	 *
	 * @param productionJobContext the job context
	 */
	public void update(IJobContext productionJobContext);
}
