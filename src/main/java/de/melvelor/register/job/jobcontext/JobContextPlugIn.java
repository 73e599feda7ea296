/*
 * Publishes job contexts to the plug-in framework and wires them to the services they need.
 * connect looks up collaborators by name, register publishes the factory, the production and
 * preparation contexts, the two unit mappers and the production handler, and start initialises
 * these objects with what connect found. Because the published objects are created with the
 * plug-in, they are the same instances that start later initialises. Contexts and handlers are
 * disposed by shutdown, and only while the plug-in is started.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class JobContextPlugIn implements IPlugIn
{
    /**
     * Returned by register as this plug-in's priority.
     */
    private static final int PRIORITY = 51;
    /**
     * Set only as the last step of start and cleared by shutdown, so if start throws partway the
     * flag stays false and shutdown does nothing.
     */
    private boolean isStarted = false;
    /**
     * Both contexts are built eagerly so register can hand them out whether or not start has run
     * yet.
     */
    private final ProductionJobContextImpl productionJobContext = new ProductionJobContextImpl();
    private ProductionJobContextHandler productionJobContextHandler = new ProductionJobContextHandler();
    private final PreparationJobContextImpl preparationJobContext = new PreparationJobContextImpl();
    /**
     * Initialised in start and disposed in shutdown, but register does not publish this handler,
     * unlike the production one.
     */
    private PreparationJobContextHandler preparationJobContextHandler = new PreparationJobContextHandler();
    private final JobContextFactory jobContextFactory = new JobContextFactory();
    /**
     * The two mappers share a class and are told apart by the identifiers they are registered
     * under in register and by which context's print unit container start gives them.
     */
    private MachineUnitToPrintUnitMapperImpl productionMachineUnitToPrintUnitMapper = new MachineUnitToPrintUnitMapperImpl();
    private MachineUnitToPrintUnitMapperImpl preparationMachineUnitToPrintUnitMapper = new MachineUnitToPrintUnitMapperImpl();

    private IBusinessFacadeDelegate businessFacadeDelegate;
    private JobPreparationManagerListen preparationManager;

    /**
     * Neither facade is queried in connect; start takes both from businessFacadeDelegate.
     */
    private IMachineOptionsFacade machineOptionsFacade;
    private IMaterialsFacade materialsFacade;
    private IConfigurationFacade configurationFacade;
    private AmrSettings amrSettings;
    private IControlParameterFacade controlParameterFacade;
    private Machine machine;
    private SensorRepository sensorDelegateRepository;
    private IGlobalControlServiceFacade serviceFacade;
    private IServiceExtendedControlFacade serviceExtendedFacade;
    private MeasurementArea measurementArea;
    private DomainPartialMarkfieldPersistenceManager domainMarkFieldPeristenceMngr;

    /**
     * Reports true exactly when started, so an unstarted plug-in answers that it cannot shut down.
     */
    public boolean canShutdown()
    {
        return isStarted();
    }

    /**
     * Every field is assigned before the null check, so a failed call still stores whatever was
     * found, and a repeated call looks all of them up again.
     */
    public boolean connect(IQueryInterfaceManager interfaceMgr)
    {
        // This lookup uses the NAME constant, while the others use the interface's class name.
        businessFacadeDelegate =
            (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
        configurationFacade =
            (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class
                .getName());
        controlParameterFacade =
            (IControlParameterFacade) interfaceMgr
                .queryInterface(IControlParameterFacade.class.getName());
        machine =
            (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        sensorDelegateRepository =
            (SensorRepository) interfaceMgr.queryInterface(SensorRepository.class.getName());
        this.preparationManager =
            (JobPreparationManagerListen) interfaceMgr
                .queryInterface(JobPreparationManagerListen.class.getName());
        this.domainMarkFieldPeristenceMngr =
            (DomainPartialMarkfieldPersistenceManager) interfaceMgr
                .queryInterface(DomainPartialMarkfieldPersistenceManager.class.getName());
        amrSettings = (AmrSettings) interfaceMgr.queryInterface(AmrSettings.class.getName());
        serviceFacade =
            (IGlobalControlServiceFacade) interfaceMgr
                .queryInterface(IGlobalControlServiceFacade.class.getName());
        serviceExtendedFacade =
            (IServiceExtendedControlFacade) interfaceMgr
                .queryInterface(IServiceExtendedControlFacade.class.getName());
        measurementArea =
            (MeasurementArea) interfaceMgr.queryInterface(MeasurementArea.class.getName());
        // measurementArea is not part of this check, so connect can succeed without it and
        // the handlers and jobContextFactory.init then receive null.
        if (businessFacadeDelegate != null && sensorDelegateRepository != null
            && configurationFacade != null && controlParameterFacade != null && machine != null
            && preparationManager != null && domainMarkFieldPeristenceMngr != null
            && amrSettings != null && serviceFacade != null && serviceExtendedFacade != null)
        {
            return true;
        }
        return false;
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    /**
     * Registration needs no connected collaborators, since it only publishes objects that already
     * exist; the mappers are registered under their identifier constants rather than class names.
     */
    public int register(IRegisterInterfaceManager interfaceManager)
    {

        interfaceManager.registerInterface(IJobContextFactory.class.getName(), jobContextFactory);
        interfaceManager.registerInterface(IEditJobContext.class.getName(), preparationJobContext);
        interfaceManager.registerInterface(IProductionJobContext.class.getName(),
            productionJobContext);
        interfaceManager.registerInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER,
            productionMachineUnitToPrintUnitMapper);
        interfaceManager.registerInterface(MachineUnitToPrintUnitMapper.PREPARATION_IDENTIFIER,
            preparationMachineUnitToPrintUnitMapper);
        interfaceManager.registerInterface(IProductionJobContextHandler.class.getName(),
            productionJobContextHandler);
        
        return PRIORITY;
    }

    public void shutdown()
    {
        // Without the guard a second call would dispose the contexts and handlers again; with it,
        // a repeated shutdown is a no-op.
        if (isStarted())
        {
            productionJobContext.dispose();
            preparationJobContext.dispose();
            productionJobContextHandler.dispose();
            preparationJobContextHandler.dispose();
            isStarted = false;
        }
    }

    /**
     * Expects connect to have returned true: if businessFacadeDelegate is null the first line
     * throws NullPointerException and isStarted stays false.
     */
    public void start() throws Exception
    {
        // The two facades are fetched first because both handlers and the factory take them as
        // arguments.
        machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();
        materialsFacade = businessFacadeDelegate.getMaterialFacade();

        productionJobContextHandler.init(productionJobContext,
            machineOptionsFacade,
            materialsFacade,
            configurationFacade,
            amrSettings,
            controlParameterFacade,
            machine,
            sensorDelegateRepository,
            serviceFacade,
            serviceExtendedFacade,
            measurementArea);
        
        // The preparation handler also receives the preparation manager, which the production
        // handler and the factory do not get.
        preparationJobContextHandler.init(preparationManager,
            preparationJobContext,
            machineOptionsFacade,
            materialsFacade,
            configurationFacade,
            amrSettings,
            controlParameterFacade,
            machine,
            sensorDelegateRepository,
            serviceFacade,
            serviceExtendedFacade,
            measurementArea);

        jobContextFactory.init(configurationFacade, controlParameterFacade,
            machineOptionsFacade,
            materialsFacade,
            amrSettings,
            machine,sensorDelegateRepository,
            serviceFacade,
            serviceExtendedFacade,
            measurementArea);
        // Each mapper pairs the machine's unit repository with the print unit container of its own
        // context, so production and preparation map units independently.
        productionMachineUnitToPrintUnitMapper.setParameter(machine.getMachineUnitRepository(),
            productionJobContext.getPrintUnitContainerFacade());
        preparationMachineUnitToPrintUnitMapper.setParameter(machine.getMachineUnitRepository(),
            preparationJobContext.getPrintUnitContainerFacade());

        // Set only after every init has returned, so isStarted means all objects were fully
        // initialised.
        isStarted = true;
    }

    
}
