/*
 * Base for handlers that rebind one existing JobContext to new jobs. The constructor captures the
 * context and every collaborator its init needs. Subclasses call initJobContext with a job facade,
 * which passes that job and the captured values to JobContext.init, so the same context instance
 * is reused across jobs rather than replaced.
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

abstract class JobContextHandlerCommon {
  private final JobContext jobContext;
  private final IMachineOptionsFacade machineOptionsFacade;
  private final IConfigurationFacade configurationFacade;
  private final AmrSettings amrSettings;
  private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;
  private final IControlParameterFacade controlParameterFacade;
  private final MachineUnitRepository machineUnitRepository;
  private final boolean isAdjustLengthSideControlAutomatically;


  /**
   * All collaborators stay fixed for the handler's lifetime; if the plug-in later reassigns its
   * own fields, an existing handler still holds the old references.
   */
  protected JobContextHandlerCommon(JobContext jobContext, 
                                    IMachineOptionsFacade machineOptionsFacade, 
                                    IConfigurationFacade configurationFacade, AmrSettings amrSettings, 
                                    MeasurementTwoDimensionalArea measurementTwoDimensionalArea, 
                                    IControlParameterFacade controlParameterFacade, MachineUnitRepository machineUnitRepository, 
                                    boolean isAdjustLengthSideControlAutomatically) {
    super();
    this.jobContext = jobContext;
    this.machineOptionsFacade = machineOptionsFacade;
    this.configurationFacade = configurationFacade;
    this.amrSettings = amrSettings;
    this.measurementTwoDimensionalArea = measurementTwoDimensionalArea;
    this.controlParameterFacade = controlParameterFacade;
    this.machineUnitRepository = machineUnitRepository;
    this.isAdjustLengthSideControlAutomatically = isAdjustLengthSideControlAutomatically;
  }


  /**
   * JobContext.init keeps an existing strategy, so rebinding to a new job leaves the current
   * length-side adjustment in place; a failure propagates to the subclass.
   */
  protected void initJobContext(JobFacade jobFacade) throws MelvelorBusinessException {
    jobContext.init(jobFacade, configurationFacade, controlParameterFacade, 
                    machineOptionsFacade, amrSettings, machineUnitRepository, 
                    measurementTwoDimensionalArea, isAdjustLengthSideControlAutomatically);
  }
}
