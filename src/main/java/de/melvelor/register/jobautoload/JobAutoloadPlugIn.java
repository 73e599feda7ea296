/*
 * Connects the job-autoloading implementation to the plug-in manager's life cycle. connect looks
 * up seven services and reports success only if every lookup found one. start passes those
 * services to the implementation, which reads the saved application state and begins listening to
 * the production manager. shutdown removes that listener, but only after a successful start.
 */
package de.melvelor.register.jobautoload;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.ProductionManager;

/**
 * Starts the initialization of the job autoloading.
 */
public class JobAutoloadPlugIn implements IPlugIn {


	/**
	 * 	The implementation.
	 */
	private final JobAutoloadImpl jobAutoloadImpl;
	
	private ApplicationStateParameter applicationStateParameter;
	
	private ProductionManager productionManager;
	
	private JobQueue jobQueue;
	
	private JobPreparationManagerChange preparationManager; 
	
	private IGlobalControlServiceFacade globalControlServiceFacade;
	
	private JobRepositorys jobManagerFacade;
	
	private MessageProducer messageProducer;
	
	/**
	 * Just an identifier of life cycle in the plugin manager.
	 */
	private boolean isStarted;
	
	/**
	 * Instantiates the implementation.
	 */
	public JobAutoloadPlugIn() {
		super();
		jobAutoloadImpl = new JobAutoloadImpl();
	}
	
	public int  register(IRegisterInterfaceManager interfaceMgr) {
		// Registers no interfaces of its own and returns a fixed value to the plug-in manager.
		return 56;        
	}

	public boolean connect(IQueryInterfaceManager interfaceManager) {
		globalControlServiceFacade = (IGlobalControlServiceFacade)interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
		jobQueue = (JobQueue)interfaceManager.queryInterface(JobQueue.class.getName());
		productionManager = (ProductionManager)interfaceManager.queryInterface(ProductionManager.class.getName());
		preparationManager = (JobPreparationManagerChange)interfaceManager.queryInterface(JobPreparationManagerChange.class.getName());
		// Unlike the other lookups, the application state is found by an Instances constant rather
		// than by a class name.
		applicationStateParameter = (ApplicationStateParameter)interfaceManager.queryInterface(Instances.APPLICATION_STATE.toString());
		jobManagerFacade = (JobRepositorys)interfaceManager.queryInterface(JobRepositorys.class.getName());
		messageProducer = (MessageProducer)interfaceManager.queryInterface(MessageProducer.class.getName());
		

		// Returns false if any service is missing; start should follow only a true result, because
		// the implementation's start dereferences several of these services.
		return (productionManager != null && preparationManager != null && jobQueue != null && globalControlServiceFacade != null
				&& applicationStateParameter != null && jobManagerFacade != null && messageProducer != null);
		}
	
	public boolean isStarted() {
		return isStarted;
	}
	
	/**
	 * 
	 * Starts the job autoloading.
	 */
	public void start() {
		
		// Components have to be handed over before the implementation's start, which immediately
		// reads the application state and registers its listener.
		jobAutoloadImpl.setComponents(productionManager, jobQueue, preparationManager,	jobManagerFacade, applicationStateParameter, globalControlServiceFacade, messageProducer);
		
		jobAutoloadImpl.start();
		
		// Set only after start returns, so if start throws, the flag stays false and shutdown
		// skips removing the listener.
		this.isStarted = true;
	}
	
	public boolean canShutdown() {
		return isStarted();
	}
	
	public void shutdown() {
		// This guard makes a second shutdown call do nothing.
		if (isStarted()) {
			jobAutoloadImpl.shutdown();
			isStarted = false;
		}
	}
}
