package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.job.jobcontext.IJobContext;

/**
 * Delegate to update a value to the job.
 */
public interface UpdateDelegate {
	
	
	/**
	 * Init members if needed.
	 */
	void beforeUpdate();
	
	/**
	 * Update value to the job.
	 * @param ctx Reference to job context with loaded job.
	 * @throws BusinessException
	 */
	void update(IJobContext ctx) throws BusinessException;;
}
