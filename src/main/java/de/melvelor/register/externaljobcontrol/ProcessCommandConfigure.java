package de.melvelor.register.externaljobcontrol;

import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Sends the running job's format and per-unit presets to the external job control.
 */
public interface ProcessCommandConfigure {
    
    /**
     * Returns whether the configuration was accepted.
     */
    public boolean configure(JobAttributesEntity runningJobFacade, JobMachineProperties machineFacade, ModelElementAccess modelElementAccess, IPrintUnitContainerFacade printUnitsContainerFacade);
    
}
