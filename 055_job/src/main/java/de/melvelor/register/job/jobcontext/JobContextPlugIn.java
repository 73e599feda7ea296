/*
 * Plug-in that owns the two long-lived job contexts (production and preparation), their handlers,
 * the job context factory and two machine-unit-to-print-unit mappers, and publishes them to the
 * plug-in framework. register exposes these objects by name, connect looks up the services they
 * depend on, start derives the remaining settings and wires everything together, and shutdown
 * tears it down. start relies on the references fetched in connect, so connect must have succeeded
 * first.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.business.IApplicationParametersFacade;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettingsFactory;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;

public class JobContextPlugIn implements IPlugIn {
    /**
     * Set only at the end of a start that did not throw, and cleared by shutdown.
     */
    private boolean isStarted = false;
    private final ProductionJobContextImpl productionJobContext;
    private ProductionJobContextHandler productionJobContextHandler;
    private final PreparationJobContextImpl preparationJobContext;
    private PreparationJobContextHandler preparationJobContextHandler;
    private final JobContextFactory jobContextFactory;
    private MachineUnitToPrintUnitMapperImpl productionMachineUnitToPrintUnitMapper;
    private MachineUnitToPrintUnitMapperImpl preparationMachineUnitToPrintUnitMapper;
    private IBusinessFacadeDelegate businessFacadeDelegate;
    private JobPreparationManagerListen preparationManager;
    private IMachineOptionsFacade machineOptionsFacade;
    private IConfigurationFacade configurationFacade;
    private AmrSettings amrSettings;
    private IControlParameterFacade controlParameterFacade;
    private Machine machine;
    private boolean isAdjustLengthSideControlAutomatically;
    private IApplicationParametersFacade applicationParametersFacade;

    /**
     * Only creates the objects so they can be registered before start; none of them is wired to
     * its dependencies yet.
     */
    public JobContextPlugIn() {
        productionJobContext = new ProductionJobContextImpl();
        productionJobContextHandler = new ProductionJobContextHandler();
        preparationJobContext = new PreparationJobContextImpl();
        preparationJobContextHandler = new PreparationJobContextHandler();
        jobContextFactory = new JobContextFactory();
        productionMachineUnitToPrintUnitMapper = new MachineUnitToPrintUnitMapperImpl();
        preparationMachineUnitToPrintUnitMapper = new MachineUnitToPrintUnitMapperImpl();
    }

    @Override
    public boolean canShutdown() {
        // Reports shutdown as possible only while started.
        return isStarted();
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // Get interfaces
        businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
        // The machine options and application parameters facades are not looked up here; start
        // takes them from the business facade delegate.
        configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
        controlParameterFacade = (IControlParameterFacade) interfaceMgr.queryInterface(IControlParameterFacade.class.getName());
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        preparationManager = (JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class
                .getName());
        // Check interfaces
        if ((businessFacadeDelegate != null) && (configurationFacade != null) && (controlParameterFacade != null)
                && (machine != null) && (preparationManager != null)) {
            // Succeeds only when all five looked-up references are non-null.
            return true;
        }
        return false;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceManager) {
        // Factory will be delivered
        interfaceManager.registerInterface(IJobContextFactory.class.getName(), jobContextFactory);
        // Context will be delivered
        interfaceManager.registerInterface(IEditJobContext.class.getName(), preparationJobContext);
        // The editing context is published under the IEditJobContext name, the production context
        // under IProductionJobContext.
        interfaceManager.registerInterface(IProductionJobContext.class.getName(), productionJobContext);
        // Mapper for machine units - print units
        interfaceManager.registerInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER,
                productionMachineUnitToPrintUnitMapper);
        // The two mappers share one type and are told apart only by these identifiers.
        interfaceManager.registerInterface(MachineUnitToPrintUnitMapper.PREPARATION_IDENTIFIER,
                preparationMachineUnitToPrintUnitMapper);
        // Handler for model editor / main panel (job selection) - job context communication - will be delivered
        interfaceManager.registerInterface(IProductionJobContextHandler.class.getName(), productionJobContextHandler);
        // The production handler and the factory are each registered under two names: the
        // production handler also as IProductionJobContextHandler, the factory also as
        // IJobContextFactory.
        interfaceManager.registerInterface(IJobContextHandler.JobContextHandler.PREPARATION_HANDLER.toString(),
                preparationJobContextHandler);
        interfaceManager.registerInterface(IJobContextHandler.JobContextHandler.PRODUCTION_HANDLER.toString(),
                productionJobContextHandler);
        interfaceManager.registerInterface(IJobContextHandler.JobContextHandler.FACTORY_HANDLER.toString(),
                jobContextFactory);
        // Return plug in id
        return 51;
    }

    @Override
    public void shutdown() {
        // Guarded, so a second shutdown or one before start does nothing; the production context
        // is shut down before the contexts and handlers are disposed.
        if (isStarted()) {
            productionJobContext.shutdown();
            productionJobContext.dispose();
            preparationJobContext.dispose();
            productionJobContextHandler.dispose();
            preparationJobContextHandler.dispose();
            isStarted = false;
        }
    }

    @Override
    public void start() throws Exception {
        // Uses the delegate obtained in connect; throws NullPointerException if connect did not
        // find it.
        machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();
        applicationParametersFacade = businessFacadeDelegate.getApplicationParametersFacade();
        // Read once and copied into both handlers and the factory, so a later change of this
        // application parameter is not picked up until start runs again.
        isAdjustLengthSideControlAutomatically = applicationParametersFacade.getApplicationParameters()
                .getLengthAndSideAutomatism();
        // Built once and shared by the production handler, the preparation handler and the
        // factory.
        amrSettings = AmrSettingsFactory.createAmrSettings(configurationFacade);
        // Started before its handler and mapper are wired to it.
        productionJobContext.start();
        productionJobContextHandler.init(productionJobContext, machineOptionsFacade, configurationFacade, amrSettings,
                controlParameterFacade, machine, isAdjustLengthSideControlAutomatically);
        preparationJobContextHandler.init(preparationManager, preparationJobContext, machineOptionsFacade,
                configurationFacade, amrSettings, controlParameterFacade, machine, isAdjustLengthSideControlAutomatically);
        jobContextFactory.init(configurationFacade, controlParameterFacade, machineOptionsFacade, amrSettings, machine,
                isAdjustLengthSideControlAutomatically);
        // Each mapper combines the machine's unit repository with the print unit facade of its own
        // context.
        productionMachineUnitToPrintUnitMapper.setParameter(machine.getMachineUnitRepository(),
                productionJobContext.getPrintUnitContainerFacade());
        preparationMachineUnitToPrintUnitMapper.setParameter(machine.getMachineUnitRepository(),
                preparationJobContext.getPrintUnitContainerFacade());
        // Reached only if no step above threw; otherwise the plug-in stays not started and
        // canShutdown reports false.
        isStarted = true;
    }
}
