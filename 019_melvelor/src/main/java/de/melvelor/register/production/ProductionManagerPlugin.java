/*
 * Plugs production management into the plugin framework. register creates the production manager,
 * the good-and-save setter and the preparation deliverer, and publishes each under its interface
 * name. connect looks up the services these objects depend on. start hands those services to the
 * three objects and starts them. Because start dereferences the objects from register and passes
 * on the fields connect fills, both calls must come before start. The started flag ties shutdown
 * to a completed start, so shutting down earlier does nothing.
 */
package de.melvelor.register.production;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.macio.commons.exceptions.AbstractMacioException;

public class ProductionManagerPlugin implements IPlugIn
{
    /**
     * Created in register and published as ProductionManager; start configures and starts it, and
     * its production state listenable is passed to the deliverer.
     */
    private ProductionManagerImpl productionManager;

    /**
     * Created in register; start gives it the production manager, both job preparation manager
     * views and the job repositories.
     */
    private ProductionJobGoodAndSaveSetterImpl productionJobGoodAndSaveSettter;

    /**
     * Created in register, started at the end of start and shut down in shutdown.
     */
    private ProductionJobIntoPreparationDelivererImpl productionJobIntoPreparationDeliverer;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private Machine machine;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private MachineUnitRepository machineUnitRepository;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private MeasurementNetworkBuilder measurementNetworkBuilder;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private MultiplePositioningControllers multiplePositioningControllers;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private IGlobalControlServiceFacade globalControlServiceFacade;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private HmiExternalJobControl hmiExternalJobControl;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private IProductionJobContext productionJobContext;
    
    /** see {@link #connect(IQueryInterfaceManager)} */
    private IJobContextFactory jobContextFactory;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private IControlParameterFacade controlParameterFacade;

    /** see {@link #connect(IQueryInterfaceManager)} */
    private Listenable<PlcConnectionState> listenableConnectionState;

    /**
     * Looked up in connect without a null check and passed only to the good-and-save setter in
     * start.
     */
    private JobRepositorys jobRepositorys;

    private JobPreparationManagerListen jobPreparationManagerListen;

    /**
     * Passed both to the good-and-save setter and to the preparation deliverer, so the two share
     * the same instance.
     */
    private JobPreparationManagerChange jobPreparationManagerChange;

    /**
     * Becomes true only after every call in start has returned without throwing; shutdown reads it
     * to decide whether there is anything to stop.
     */
    private boolean started = false;

    /**
     * Returns true unconditionally, so this plugin never vetoes a shutdown.
     */
    public boolean canShutdown()
    {
        return true;
    }

    public boolean connect( IQueryInterfaceManager interfaceMgr )
    {
        // Only the first three lookups are required: a missing PLC connection state, positioning
        // controllers or machine makes connect return false immediately, leaving all later fields
        // unassigned.
        listenableConnectionState =
                (Listenable<PlcConnectionState>) interfaceMgr.queryInterface( PlcConnectionState.class.getName() );
        if ( listenableConnectionState == null )
        {
            return false;
        }

        multiplePositioningControllers =
                (MultiplePositioningControllers) interfaceMgr.queryInterface( MultiplePositioningControllers.class
                        .getName() );
        if ( multiplePositioningControllers == null )
        {
            return false;
        }

        machine = (Machine) interfaceMgr.queryInterface( Machine.class.getName() );
        if ( machine == null )
        {
            return false;
        }

        // From here on each result is stored as returned, with no null check, and connect returns
        // true regardless.
        measurementNetworkBuilder =
                (MeasurementNetworkBuilder) interfaceMgr.queryInterface( MeasurementNetworkBuilder.class.getName() );

        globalControlServiceFacade =
                (IGlobalControlServiceFacade) interfaceMgr.queryInterface( IGlobalControlServiceFacade.class.getName() );

        hmiExternalJobControl =
                (HmiExternalJobControl) interfaceMgr.queryInterface( HmiExternalJobControl.class.getName() );

        productionJobContext =
                (IProductionJobContext) interfaceMgr.queryInterface( IProductionJobContext.class.getName() );
        
        jobContextFactory = (IJobContextFactory) interfaceMgr.queryInterface( IJobContextFactory.class.getName() );
        
        machineUnitRepository =
                (MachineUnitRepository) interfaceMgr.queryInterface( MachineUnitRepository.class.getName() );

        incrementalEncoderConfigurationFacade =
                (IIncrementalEncoderConfigurationFacade) interfaceMgr
                        .queryInterface( IIncrementalEncoderConfigurationFacade.class.getName() );

        controlParameterFacade =
                (IControlParameterFacade) interfaceMgr.queryInterface( IControlParameterFacade.class.getName() );

        jobRepositorys = (JobRepositorys) interfaceMgr.queryInterface( JobRepositorys.class.getName() );

        jobPreparationManagerListen =
                (JobPreparationManagerListen) interfaceMgr.queryInterface( JobPreparationManagerListen.class.getName() );

        jobPreparationManagerChange =
                (JobPreparationManagerChange) interfaceMgr
                        .queryInterface( JobPreparationManagerChange.class.getName() );

        return true;
    }

    public boolean isStarted()
    {
        return started;
    }

    /**
     * Creates new implementation objects on each call and registers each under the fully qualified
     * name of its interface, the same naming scheme connect uses for its lookups.
     */
    public int register( IRegisterInterfaceManager interfaceMgr )
    {
        productionManager = new ProductionManagerImpl();
        interfaceMgr.registerInterface( ProductionManager.class.getName(), productionManager );

        productionJobGoodAndSaveSettter = new ProductionJobGoodAndSaveSetterImpl();
        interfaceMgr.registerInterface( ProductionJobGoodAndSaveSetter.class.getName(), productionJobGoodAndSaveSettter );

        productionJobIntoPreparationDeliverer = new ProductionJobIntoPreparationDelivererImpl();
        interfaceMgr.registerInterface( ProductionJobIntoPreparationDeliverer.class.getName(),
                productionJobIntoPreparationDeliverer );

        return 50;
    }

    public void shutdown()
    {
        // Only after a completed start are the manager and the deliverer shut down.
        if ( started )
        {
            productionManager.shutdown();
            productionJobIntoPreparationDeliverer.shutdown();
        }
    }

    public void start() throws AbstractMacioException
    {
        // The production manager is configured and started first, before the other two objects are
        // configured with the manager itself or its production state listenable.
        productionManager.setParameter( measurementNetworkBuilder, machine, listenableConnectionState,
                multiplePositioningControllers, globalControlServiceFacade, machineUnitRepository, productionJobContext,
                jobContextFactory, 
                controlParameterFacade, incrementalEncoderConfigurationFacade );
        
        productionManager.startup();
        
        productionJobGoodAndSaveSettter.setParameter( productionManager, jobPreparationManagerListen,
                jobPreparationManagerChange, jobRepositorys );

        productionJobIntoPreparationDeliverer.setParameter( hmiExternalJobControl, productionManager
                .getProductionStateListenable(), jobPreparationManagerChange );
        // An exception thrown by any earlier call propagates before started is set, so a failed
        // start leaves shutdown a no-op.
        productionJobIntoPreparationDeliverer.start();
        started = true;
    }
}
