/*
 * Owns the production manager, the job queue, the job consumer and two helper services, and wires
 * them to other components' interfaces across the plug-in lifecycle. register publishes the
 * manager, the queue and the two helpers by interface name. connect looks up the required
 * interfaces and reports whether the checked ones were found. start hands those interfaces to the
 * manager and helpers, starts them, and last starts the consumer thread that feeds queued jobs
 * into production. shutdown stops them again, but only after start has completed, which the
 * started flag records for canShutdown, shutdown and isStarted.
 */
package de.melvelor.register.production;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContextHandler;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.macio.commons.exceptions.AbstractMacioException;

public class JobQueuePlugIn implements IPlugIn {
	
  /**
   * Marker for starting up the productionmanager and the job queue.
   */
  private boolean started = false;
  
  /**
   * Created with the plug-in so register can publish this instance before its dependencies exist;
   * start supplies them through setParameter.
   */
  private ProductionManagerImpl productionManager = new ProductionManagerImpl();
  
  /**
   * The instance published in register is the same one handed to the consumer in start, so jobs
   * added by other components reach the consumer thread.
   */
  private JobQueueImpl jobQueueImpl = new JobQueueImpl();
  
  /**
   * Created only in start and null until then; shutdown checks started before touching it.
   */
  private JobConsumerImpl jobConsumerImpl;  
  
  private MeasurementNetworkBuilder measurementNetworkBuilder;
  
  private IGlobalControlServiceFacade globalControlServiceFacade;
  
  private HmiExternalJobControl hmiExternalJobControl;
  
  private IProductionJobContext productionJobContext;
  
  private IProductionJobContextHandler productionJobContextHandler;
  
  private IJobContextFactory jobContextFactory;
  
  private Machine machine;
  
  private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
  
  private IControlParameterFacade controlParameterFacade;
  
  private JobRepositorys jobRepositorys;
  
  private JobPreparationManagerListen jobPreparationManagerListen;
  
  private JobPreparationManagerChange jobPreparationManagerChange;
  
  private Listenable<PlcConnectionState> listenableConnectionState;
  
  private MultiplePositioningControllers multiplePositioningControllers;
  
  private MachineStateProcessor machineStateProcessor;
  
  private ProductionJobGoodAndSaveSetterImpl productionJobGoodAndSaveSettter;
  
  private ProductionJobIntoPreparationDelivererImpl productionJobIntoPreparationDeliverer;
  
  private DomainJobPersistenceManager domainJobPersistenceManager;
  
  /**
   * {@inheritDoc}
   * 
   * <p>
   * This implementation registers the {@link ProductionManager}, {@link JobQueue}, {@link ProductionJobGoodAndSaveSetter}
   * and {@link ProductionJobIntoPreparationDeliverer} interfaces to the component.
   * These are not started yet.
   * </p>
   */
  @Override
  public int register( IRegisterInterfaceManager interfaceManager ) {
	// Only registration happens here; nothing is started, and the helpers created below get their
	// parameters in start.
	interfaceManager.registerInterface( ProductionManager.class.getName() , productionManager );
	
	interfaceManager.registerInterface( JobQueue.class.getName() , jobQueueImpl );
    
    this.productionJobGoodAndSaveSettter = new ProductionJobGoodAndSaveSetterImpl();
    interfaceManager.registerInterface( ProductionJobGoodAndSaveSetter.class.getName() , this.productionJobGoodAndSaveSettter );
	
    this.productionJobIntoPreparationDeliverer = new ProductionJobIntoPreparationDelivererImpl();
    interfaceManager.registerInterface( ProductionJobIntoPreparationDeliverer.class.getName() , this.productionJobIntoPreparationDeliverer );
    
    return 52;
  }
  
  /**
   *{@inheritDoc}
   * 
   * <p>
   * This implementation simply fishes out the required interfaces of other components and returns true when all 
   * the checked interfaces are found.
   * </p>
   */
  @Override
  public boolean connect( IQueryInterfaceManager interfaceManager ) {
    // Raw cast, so the element type of the Listenable is not checked at run time.
    this.listenableConnectionState = ( Listenable ) interfaceManager.queryInterface( PlcConnectionState.class.getName() );
    
    this.multiplePositioningControllers = ( MultiplePositioningControllers ) interfaceManager.queryInterface( MultiplePositioningControllers.class.getName() );
    
    this.machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface( MachineStateProcessor.class.getName() );
    
    this.measurementNetworkBuilder = ( MeasurementNetworkBuilder ) interfaceManager.queryInterface( MeasurementNetworkBuilder.class.getName() );
    
    this.globalControlServiceFacade = ( IGlobalControlServiceFacade ) interfaceManager.queryInterface( IGlobalControlServiceFacade.class.getName() );
    
    this.hmiExternalJobControl = ( HmiExternalJobControl ) interfaceManager.queryInterface( HmiExternalJobControl.class.getName() );
    
    this.productionJobContext = ( IProductionJobContext ) interfaceManager.queryInterface( IProductionJobContext.class.getName() );
    
    this.productionJobContextHandler = ( IProductionJobContextHandler ) interfaceManager.queryInterface( IProductionJobContextHandler.class.getName() );
    
    this.jobContextFactory = ( IJobContextFactory ) interfaceManager.queryInterface( IJobContextFactory.class.getName() );
    
    this.machine = ( Machine ) interfaceManager.queryInterface( Machine.class.getName() );
    
    this.incrementalEncoderConfigurationFacade = ( IIncrementalEncoderConfigurationFacade ) interfaceManager.queryInterface( IIncrementalEncoderConfigurationFacade.class.getName() );
    
    this.controlParameterFacade = ( IControlParameterFacade ) interfaceManager.queryInterface( IControlParameterFacade.class.getName() );
    
    this.jobRepositorys = ( JobRepositorys ) interfaceManager.queryInterface( JobRepositorys.class.getName() );
    
    this.jobPreparationManagerListen = ( JobPreparationManagerListen ) interfaceManager.queryInterface( JobPreparationManagerListen.class.getName() );
    
    this.jobPreparationManagerChange = ( JobPreparationManagerChange ) interfaceManager.queryInterface( JobPreparationManagerChange.class.getName() );
    
    // Looked up by a literal key rather than by a class name.
    this.domainJobPersistenceManager = ( DomainJobPersistenceManager ) interfaceManager.queryInterface( "JOBLIST.DOMAIN" );
    
    // True only when all fourteen checked lookups succeeded; productionJobContextHandler and
    // domainJobPersistenceManager are also queried but may be null without failing this check.
    return this.listenableConnectionState != null
        && this.multiplePositioningControllers != null
        && this.machineStateProcessor != null
        && this.measurementNetworkBuilder != null
        && this.globalControlServiceFacade != null
        && this.hmiExternalJobControl != null
        && this.productionJobContext != null
    	&& this.jobContextFactory != null
        && this.machine != null
    	&& this.incrementalEncoderConfigurationFacade != null
    	&& this.controlParameterFacade != null
    	&& this.jobRepositorys != null
    	&& this.jobPreparationManagerListen != null
    	&& this.jobPreparationManagerChange != null;
  }
  
  /**
   * The functionality of the plug-in is started here.<p>
   * Starts the job queue, the production manager, the job delivery into preparation
   * and the consumer that takes the jobs from the queue into production.</p>
   * @throws AbstractMacioException If something went bad.
   */
  @Override
  public void start()
    throws AbstractMacioException {
	
	this.jobQueueImpl.start();
	this.jobConsumerImpl = new JobConsumerImpl();
	
	// The manager gets every dependency fetched in connect before startup is called, so this order
	// must be kept.
	this.productionManager.setParameter( this.measurementNetworkBuilder , this.machineStateProcessor , this.listenableConnectionState ,
        this.multiplePositioningControllers , this.globalControlServiceFacade , this.productionJobContext , this.productionJobContextHandler , 
        this.jobContextFactory , this.controlParameterFacade , this.incrementalEncoderConfigurationFacade , this.machine , this.domainJobPersistenceManager );
    this.productionManager.startup();
    // Runs after startup because the helpers receive the manager itself or its production state
    // listenable.
    this.productionJobGoodAndSaveSettter.setParameter( this.productionManager , this.jobPreparationManagerListen , this.jobPreparationManagerChange , this.jobRepositorys );
    this.productionJobIntoPreparationDeliverer.setParameter( this.hmiExternalJobControl , this.productionManager.getProductionStateListenable() , this.jobPreparationManagerChange );
    this.productionJobIntoPreparationDeliverer.start();
    // The consumer is given the same queue published in register, which links addJob callers to
    // the consumer thread.
    this.jobConsumerImpl.parametrize( this.productionManager , this.jobQueueImpl );
    // Started last, so its thread takes jobs only once the manager and job delivery are running;
    // jobs added earlier wait in the queue.
    this.jobConsumerImpl.start();
    // Set only after every step has returned; if any step throws, started stays false and shutdown
    // does nothing.
    this.started = true;
  }
  
  /**
   * Checks if the component can be shutdown.
   * 
   * <p>
   * This implementation simply returns the {@link #started} marker, which is set to true in the {@link #start()} method.
   * </p>
   * 
   * @return True or false.
   */
  @Override
  public boolean canShutdown() {
    // False until start has completed, true afterwards; shutdown does not reset it.
    return this.started;
  }

  /**
   * {@inheritDoc}
   * 
   * <p>
   * This implementation shuts down the job queue, the production manager, the job delivery into preparation
   * and the job consumer, if the component was started.
   * </p>
   */
  @Override
  public void shutdown() {
	if ( this.started ) {
		// shutdownNow interrupts the result-waiting tasks running on the pool, whose Futures then
		// fail with that interruption, and drops the tasks not yet started.
		this.jobQueueImpl.shutdown();
		this.productionManager.shutdown();
		this.productionJobIntoPreparationDeliverer.shutdown();
		// The consumer is stopped last; it unregisters from the manager and interrupts its thread
		// out of take.
		this.jobConsumerImpl.shutDown();
	}
  }
  
  /**
   * Check if this component was started.
   * @return True for started, false for not started.
   */
  public boolean isStarted() {
    // Reads the same flag as canShutdown.
    return this.started;
  }
  
}
