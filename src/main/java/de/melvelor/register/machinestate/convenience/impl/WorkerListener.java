/*
 * Callbacks that Workers invokes after binding a worker to a print unit or removing it.
 */
package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface WorkerListener {
    void afterWorkerAdded(IPrintUnitFacade printUnitFacade, Worker worker);

    void afterWorkerRemoved(IPrintUnitFacade printUnitFacade, Worker worker);
}
