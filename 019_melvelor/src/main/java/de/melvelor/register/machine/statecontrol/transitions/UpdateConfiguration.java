/*
 * Reconfiguration transition available in both the Configured and Controlling states, next to the
 * external parametrization step.
 */
package de.melvelor.register.machine.statecontrol.transitions;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Das UpdateConfiguration-Interface
 */
public interface UpdateConfiguration {
    /**
     * Has the same signature as Configure.parametrizeExternals, so one class implementing both
     * transitions provides a single method for both.
     */
    boolean parametrizeExternals(IJobContext jobContext) throws MachineException, InterruptedException;

    /**
     * Separate preparation step that receives only the print unit container. The interface itself
     * does not enforce calling it before updateConfiguration.
     */
    void prepareToUpdateConfiguration(IPrintUnitContainerFacade printUnitContainerFacade) throws MachineException;

    /**
     * Has the same parameter list as Configure.configure, so callers can pass the same facades on
     * first configuration and on update.
     */
    boolean updateConfiguration(
            ModelElementAccess modelElementAccess,
            JobMachineProperties jobMachineProperties,
            IPrintUnitContainerFacade printUnitContainerFacade,
            IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade,
            IControlParameterFacade controlParameterFacade,
            IGlobalControlServiceFacade globalControlServiceFacade,
            MachineUnitRepository machineUnitRepository) throws MachineException;
}
