/*
 * Transition offered by the NotConfigured state. It prepares external parts from a job context and
 * configures the machine from the job's model, machine properties, print units, encoder, control
 * parameters, global control service and machine units.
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
 * Das Configure-Interface
 */
public interface Configure {
    /**
     * Declares InterruptedException, so implementations may block and callers must handle
     * interruption.
     */
    boolean parametrizeExternals(IJobContext jobContext) throws MachineException, InterruptedException;

    /**
     * Takes the same seven inputs as UpdateConfiguration.updateConfiguration, and failures surface
     * as MachineException.
     */
    boolean configure(
            ModelElementAccess modelElementAccess,
            JobMachineProperties jobMachineProperties,
            IPrintUnitContainerFacade printUnitContainerFacade,
            IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade,
            IControlParameterFacade controlParameterFacade,
            IGlobalControlServiceFacade globalControlServiceFacade,
            MachineUnitRepository machineUnitRepository) throws MachineException;
}
