/*
 * Creates a new job context on each call from a fixed set of collaborators stored beforehand. init
 * stores the services, settings and automatism flag, and createContextForJob builds a JobContext
 * and binds it to the given job with those values.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.business.partialmarkfield.AmrSettings;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalArea;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.job.api.JobFacade;

public class JobContextFactory implements IJobContextFactory {
  private IConfigurationFacade configurationFacade;
  private IControlParameterFacade controlParameterFacade;
  private IMachineOptionsFacade machineOptionsFacade;
  private AmrSettings amrSettings;
  private MachineUnitRepository machineUnitRepository;
  private MeasurementTwoDimensionalArea measurementTwoDimensionalArea;
  private boolean isAdjustLengthSideControlAutomatically;

  
  /**
   * Must run before createContextForJob: until then every field is null or false, and binding a
   * context dereferences the configuration facade.
   */
  public void init(IConfigurationFacade aConfigurationFacade, 
                   IControlParameterFacade aControlParameterFacade,
                   IMachineOptionsFacade aMachineOptionsFacade, AmrSettings anAmrSettings, 
                   MachineUnitRepository aMachineUnitRepository, 
                   MeasurementTwoDimensionalArea aMeasurementTwoDimensionalArea, 
                   boolean anIsAdjustLengthSideControlAutomatically) {
    configurationFacade = aConfigurationFacade;
    controlParameterFacade = aControlParameterFacade;
    machineOptionsFacade = aMachineOptionsFacade;
    amrSettings = anAmrSettings;
    machineUnitRepository = aMachineUnitRepository;
    measurementTwoDimensionalArea = aMeasurementTwoDimensionalArea;
    isAdjustLengthSideControlAutomatically = anIsAdjustLengthSideControlAutomatically;
  }

  @Override
  public IJobContext createContextForJob(JobFacade jobFacade) throws MelvelorBusinessException {
    // Each call builds a separate JobContext with its own model administration and facades, and
    // none is cached. If binding throws, the exception propagates and no context is returned.
    JobContext result = new JobContext();
    result.init(jobFacade, configurationFacade, controlParameterFacade, 
                machineOptionsFacade, amrSettings, machineUnitRepository, 
                measurementTwoDimensionalArea, isAdjustLengthSideControlAutomatically);
    return result;
  }
}
