package de.melvelor.register.machine.convenience.impl;

import de.melvelor.register.business.IPrintUnitFacade;

/**
 * Listens for workers being added or removed.
 */
public interface WorkerListener {
	/**
	 * Called after a worker and its print unit were added.
	 * 
	 * @param printUnitFacade
	 *            added
	 * @param worker
	 *            added
	 */
	void afterWorkerAdded(IPrintUnitFacade printUnitFacade, Worker worker);

	/**
	 * Called after a worker and its print unit were removed.
	 * 
	 * @param printUnitFacade
	 *            removed
	 * @param worker
	 *            removed
	 */
	void afterWorkerRemoved(IPrintUnitFacade printUnitFacade, Worker worker);

}
