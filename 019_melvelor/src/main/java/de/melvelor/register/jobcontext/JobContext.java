/*
 * Holds the business facades, model administration and register-control strategy for one job; it
 * is built empty and bound to a job later. The constructor wires the model elements, the glue and
 * the two container facades that point at each other. init then binds every facade to a job,
 * creating the strategy before the print-unit container takes its listenable and running the model
 * glue last. The length-side adjustment lives in a property manager that keeps one saved earlier
 * value for restore.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.JobMachinePropertiesImpl;
import de.melvelor.register.business.LengthSideRegisterControlAdjustment;
import de.melvelor.register.business.MarkenfeldContainerFacade;
import de.melvelor.register.business.PrintUnitContainerFacade;
import de.melvelor.register.business.partialmarkfield.AmrSettings;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalArea;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.dataexchange.JobChangedEvent;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.impl.JobAttributesImpl;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.impl.Administration;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.modelimplementation.ModelFactory;

import org.apache.log4j.Logger;

class JobContext implements IJobContext {
  private static final Logger logger = Logger.getLogger(JobContext.class);

  private final Administration modelAdministration = new Administration();
  private final MarkenfeldContainerFacade markenfeldContainerFacade = new MarkenfeldContainerFacade();
  /**
   * The print-unit container gets the Markenfeld container here, and the reverse link is set in
   * the constructor, since neither can be built with the other.
   */
  private final PrintUnitContainerFacade printUnitContainerFacade = new PrintUnitContainerFacade(markenfeldContainerFacade);
  private final JobMachinePropertiesImpl machineConfigurationFacade = new JobMachinePropertiesImpl();
  private final JobAttributesImpl jobAttributes = new JobAttributesImpl();
  private JobFacade jobFacade;
  /**
   * Read by setRegisterControlAdjustmentStrategy when it builds a strategy, so it must be assigned
   * before that call.
   */
  private boolean isAdjustLengthSideControlAutomatically;

  private final ModelGlue modelGlue;

  private final DefaultPropertyManager<Boolean> contextEnabledPropertyManager;

  /**
   * Has no value at first; init uses that null to tell a fresh context from one that already has a
   * strategy.
   */
  private DefaultPropertyManager<LengthSideRegisterControlAdjustment> lengthSideRegisterControlAdjustmentPropertyManager;
  /**
   * Value the property held just before the latest setRegisterControlAdjustmentStrategy call; only
   * one level is kept.
   */
  private LengthSideRegisterControlAdjustment oldLengthSideRegisterControlAdjustment;

  JobContext() {
    // Model elements are registered in the administration before ModelGlue is built over it.
    ModelFactory.createAndRegisterModelElements(modelAdministration);
    modelGlue =
        new ModelGlue(modelAdministration, modelAdministration, modelAdministration,
                      printUnitContainerFacade);

    markenfeldContainerFacade.setPrintUnitContainerFacade(printUnitContainerFacade);
    contextEnabledPropertyManager =
        new DefaultPropertyManager<Boolean>(PreparationJobContextImpl.class.getSimpleName());
    // The context counts as enabled from construction on, and nothing in this class changes that
    // value.
    contextEnabledPropertyManager.getChangeable().change(Boolean.TRUE);

    lengthSideRegisterControlAdjustmentPropertyManager =
        new DefaultPropertyManager<LengthSideRegisterControlAdjustment>("LengthSideRegisterControlAdjustment");
    
  }


  @Override
  public IPrintUnitContainerFacade getPrintUnitContainerFacade() {
    return printUnitContainerFacade;
  }

  
  @Override
  public JobFacade getJobFacade() {
    return jobFacade;
  }

  
  @Override
  public ModelElementAccess getModelElementAccess() {
    return modelAdministration;
  }

  
  @Override
  public IMarkenfeldContainerFacade getMarkenfeldContainerFacade() {
    return markenfeldContainerFacade;
  }

  
  @Override
  public JobMachineProperties getJobMachineProperties() {
    return machineConfigurationFacade;
  }

  
  @Override
  public JobAttributes getJobAttributes() {
    return jobAttributes;
  }


  @Override 
  public EditorAccess getEditorAccess() {
    return modelAdministration;
  }

  
  /**
   * Binds this context to a job and may run again on the same instance; if a step throws, the
   * later steps are skipped, so earlier facades may already hold the new job.
   */
  void init(JobFacade newJobFacade,
            IConfigurationFacade configurationFacade,
            IControlParameterFacade controlParameterFacade,
            IMachineOptionsFacade machineOptionsFacade,
            AmrSettings amrSettings,
            MachineUnitRepository machineUnitRepository,
            MeasurementTwoDimensionalArea measurementTwoDimensionalArea,
            boolean aIsAdjustLengthSideControlAutomatically) 
    throws MelvelorBusinessException {
    // Stored first, because the default strategy created just below reads it.
    isAdjustLengthSideControlAutomatically = aIsAdjustLengthSideControlAutomatically;

    if (lengthSideRegisterControlAdjustmentPropertyManager.getListenable().readAdmitNullValue() == null) {
      // Nur initialisieren, wenn nicht schon initialisiert.
      setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy.ADJUST_LENIENT);
    }

    jobFacade = newJobFacade;

    // Job attributes and machine properties are bound first, then the Markenfeld container, then
    // the print-unit container that refers to it.
    jobAttributes.init(jobFacade);
    
    machineConfigurationFacade.init(jobFacade.getJob().getGlobalProperties(), configurationFacade.getGlobalConfiguration(),
                                    machineOptionsFacade);

    markenfeldContainerFacade.init(jobFacade, amrSettings, measurementTwoDimensionalArea);
    // The print-unit container gets the strategy listenable itself rather than its current value.
    printUnitContainerFacade.init(machineUnitRepository, configurationFacade,
                                  controlParameterFacade, jobFacade, lengthSideRegisterControlAdjustmentPropertyManager.getListenable(),
                                  machineOptionsFacade.hasAnyComponentImpressionsRatioEnabled());
    
    // Gluing runs last, after every facade has been bound to the new job.
    modelGlue.ensureModelIsGluedToBusinessAndJob(configurationFacade.getGlobalConfiguration(), jobFacade);
  }


  /**
   * Only the glue and the print-unit container are released; the other facades and both property
   * managers are left as they are.
   */
  @Override
  public void dispose() {
    modelGlue.dispose();
    printUnitContainerFacade.dispose();
  }

  /**
   * Forwards one job change to four facades in a fixed order: attributes, machine properties,
   * print units, then Markenfeld fields.
   */
  void propagateJobChangedEventToFacades(JobChangedEvent event) {
    jobAttributes.fireBusinessDataChanged(event);
    machineConfigurationFacade.fireBusinessDataChanged(event);
    printUnitContainerFacade.fireBusinessDataChanged(event);
    markenfeldContainerFacade.fireBusinessDataChanged(event);
  }

  @Override
  public void setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy strategy) {
    // Saved before the new strategy is built; setting A, then B, then restoring writes A's
    // adjustment back.
    oldLengthSideRegisterControlAdjustment =
        lengthSideRegisterControlAdjustmentPropertyManager.getListenable().readAdmitNullValue();

    try {
      LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment =
          RegisterControlAdjustmentStrategyFactory.createLengthSideRegisterControlAdjustment(strategy,
                                                                                             isAdjustLengthSideControlAutomatically);
      lengthSideRegisterControlAdjustmentPropertyManager.getChangeable().change(lengthSideRegisterControlAdjustment);
    } catch (Exception exception) { // Simply log errors.
      logger.error("", exception);
    }
  }


  /**
   * Writes back the single saved value, which is null if only the default strategy from the first
   * init was ever set.
   */
  @Override
  public void restoreRegisterControlAdjustmentStrategy() {
    lengthSideRegisterControlAdjustmentPropertyManager.getChangeable().change(oldLengthSideRegisterControlAdjustment);
  }

  
  @Override
  public Listenable<Boolean> getContextEnabledListenable() {
    return contextEnabledPropertyManager.getListenable();
  }
}
