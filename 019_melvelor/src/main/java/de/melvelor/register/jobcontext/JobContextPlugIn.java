/*
 * Publishes a context factory, a production and a preparation job context, and one machine-unit to
 * print-unit mapper for each of the two contexts. connect looks up seven services and reports
 * failure if any is missing, and register publishes objects that exist from construction. start
 * derives further settings, starts the production context, builds one handler per context and
 * fills in the factory and mappers, and shutdown tears these down. start needs the references from
 * connect, and shutdown needs the handlers built by start.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.IApplicationParametersFacade;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.business.partialmarkfield.AmrSettings;
import de.melvelor.register.business.partialmarkfield.AmrSettingsFactory;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalArea;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalAreaBuilder;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

public class JobContextPlugIn implements IPlugIn {
  private boolean isStarted = false;
  
  /**
   * Created with the plug-in so register can publish it before start; start gives it the
   * production manager and starts it.
   */
  private final ProductionJobContextImpl productionJobContext = new ProductionJobContextImpl();
  
  private ProductionJobContextHandler productionJobContextHandler;

  private final PreparationJobContextImpl preparationJobContext = new PreparationJobContextImpl();

  private PreparationJobContextHandler preparationJobContextHandler;

  private final JobContextFactory jobContextFactory = new JobContextFactory();

  /**
   * Published in register but usable only after start calls setParameter on it.
   */
  private MachineUnitToPrintUnitMapperImpl productionMachineUnitToPrintUnitMapper = 
      new MachineUnitToPrintUnitMapperImpl();

  private MachineUnitToPrintUnitMapperImpl preparationMachineUnitToPrintUnitMapper = 
      new MachineUnitToPrintUnitMapperImpl();

  // references

  private IBusinessFacadeDelegate businessFacadeDelegate;

  private ProductionManager productionManager;
  
  private JobPreparationManagerListen preparationManager;

  private IMachineOptionsFacade machineOptionsFacade;

  private IConfigurationFacade configurationFacade;

  private AmrSettings amrSettings;

  private MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

  private IControlParameterFacade controlParameterFacade;

  private MachineUnitRepository machineUnitRepository;

  /**
   * Read once in start from the application parameters and copied into both handlers and the
   * factory.
   */
  private boolean isAdjustLengthSideControlAutomatically;

  private IApplicationParametersFacade applicationParametersFacade;

  private SensorConfigurationAdmin sensorConfigurationAdmin;



  /**
   * Shutdown is allowed only after start has completed.
   */
  public boolean canShutdown() {
    return isStarted();
  }

  public boolean connect(IQueryInterfaceManager interfaceMgr) {
    businessFacadeDelegate = (IBusinessFacadeDelegate)interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
    configurationFacade = (IConfigurationFacade)interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
    controlParameterFacade = (IControlParameterFacade)interfaceMgr.queryInterface(IControlParameterFacade.class.getName());
    machineUnitRepository = (MachineUnitRepository)interfaceMgr.queryInterface(MachineUnitRepository.class.getName());
    sensorConfigurationAdmin = (SensorConfigurationAdmin)interfaceMgr.queryInterface(SensorConfigurationAdmin.class.getName());
    productionManager = (ProductionManager)interfaceMgr.queryInterface(ProductionManager.class.getName());
    preparationManager = (JobPreparationManagerListen)interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName());
    
    // All seven references are required; machine options and application parameters are fetched
    // later in start from the delegate.
    if (businessFacadeDelegate == null
      || configurationFacade == null
      || controlParameterFacade == null
      || machineUnitRepository == null
      || sensorConfigurationAdmin == null
      || productionManager == null
      || preparationManager == null) {
      return false;
    }
    return true;
  }

  public boolean isStarted() {
    return isStarted;
  }


  /**
   * Registers five objects, under their interface names or under the two mapper identifiers.
   */
  public int register(IRegisterInterfaceManager interfaceManager) {
    interfaceManager.registerInterface(IJobContextFactory.class.getName(), jobContextFactory);
    interfaceManager.registerInterface(IEditJobContext.class.getName(), preparationJobContext);
    interfaceManager.registerInterface(IProductionJobContext.class.getName(), productionJobContext);
    
    interfaceManager.registerInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER, productionMachineUnitToPrintUnitMapper);
    interfaceManager.registerInterface(MachineUnitToPrintUnitMapper.PREPARATION_IDENTIFIER, preparationMachineUnitToPrintUnitMapper);
    
    return 51;
  }

  /**
   * The production context is shut down before it is disposed, and the contexts are disposed
   * before their handlers; the handler fields are set only in start, so this assumes start has
   * run.
   */
  public void shutdown() {
    productionJobContext.shutdown();
    
    productionJobContext.dispose();
    preparationJobContext.dispose();
    
    productionJobContextHandler.dispose();
    preparationJobContextHandler.dispose();
    
    isStarted = false;
  }

  public void start() throws Exception {
    machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();
    applicationParametersFacade = businessFacadeDelegate.getApplicationParametersFacade();
    
    // Taken once here, so a later change to this application parameter is not seen by the handlers
    // or the factory.
    isAdjustLengthSideControlAutomatically = applicationParametersFacade.getApplicationParameters().getLengthAndSideAutomatism();

    amrSettings = AmrSettingsFactory.createAmrSettings(configurationFacade);
    
    measurementTwoDimensionalArea = 
        MeasurementTwoDimensionalAreaBuilder.getMeasurementTwoDimensionalArea(sensorConfigurationAdmin);
    
    // The production context gets its manager and is started before its handler is built around
    // it.
    productionJobContext.setParameter(productionManager);
    productionJobContext.start();
    
    productionJobContextHandler = new ProductionJobContextHandler(productionManager, productionJobContext, 
                                                                  machineOptionsFacade, configurationFacade, 
                                                                  amrSettings, measurementTwoDimensionalArea, 
                                                                  controlParameterFacade, machineUnitRepository, 
                                                                  isAdjustLengthSideControlAutomatically
                                                                  );
    
    // The preparation context is not started here; its handler receives it as it is.
    preparationJobContextHandler = new PreparationJobContextHandler(preparationManager, preparationJobContext, 
                                                                    machineOptionsFacade, configurationFacade, 
                                                                    amrSettings, measurementTwoDimensionalArea, 
                                                                    controlParameterFacade, machineUnitRepository, 
                                                                    isAdjustLengthSideControlAutomatically
                                                                    );
    
    // The factory gets the same values as both handlers, so the contexts it creates are configured
    // like the two long-lived ones.
    jobContextFactory.init(configurationFacade, controlParameterFacade, machineOptionsFacade, 
                           amrSettings, machineUnitRepository, measurementTwoDimensionalArea, 
                           isAdjustLengthSideControlAutomatically);

    // Each mapper gets the print-unit container of its own context, which keeps production and
    // preparation lookups separate.
    productionMachineUnitToPrintUnitMapper.setParameter(machineUnitRepository, productionJobContext.getPrintUnitContainerFacade());
    preparationMachineUnitToPrintUnitMapper.setParameter(machineUnitRepository, preparationJobContext.getPrintUnitContainerFacade());

    // Set only when every step has succeeded; an exception from any step leaves the plug-in
    // reported as not started.
    isStarted = true;
  }


}
