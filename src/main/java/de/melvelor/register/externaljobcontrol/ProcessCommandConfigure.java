/*
 * Declares a single configure step that takes job attributes, machine properties, model element
 * access and the print unit container, and reports the outcome as a boolean.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface ProcessCommandConfigure {

    public boolean configure(JobAttributesEntity jobAttribute, JobMachineProperties machineProperty, ModelElementAccess modelElementAccess, IPrintUnitContainerFacade printUnitContainer);
    
    
}
