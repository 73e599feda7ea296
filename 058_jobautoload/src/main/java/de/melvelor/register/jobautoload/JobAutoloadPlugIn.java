/*
 * Plugs job autoloading into the plug-in lifecycle. connect looks up the seven services it needs,
 * start passes them into a JobAutoloadImpl and starts it, and shutdown stops it again. The
 * isStarted flag guards shutdown, so the implementation is shut down only after a start.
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
import de.melvelor.register.persistence.parameter.ApplicationStateParameter;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.ProductionManager;

public class JobAutoloadPlugIn implements IPlugIn {

	/**
	 * Created once with the plug-in, so a restart after shutdown reuses the same instance, whose
	 * done flag is not reset.
	 */
	private final JobAutoloadImpl jobAutoloadImpl = new JobAutoloadImpl();
	private ApplicationStateParameter applicationStateParameter;
	private ProductionManager productionManager;
	private JobQueue jobQueue;
	private JobPreparationManagerChange preparationManager;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private JobRepositorys jobManagerFacade;
	private MessageProducer messageProducer;

	private boolean isStarted;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Returns a fixed value without registering any interface with interfaceMgr.
		return 52;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
		jobQueue = (JobQueue) interfaceManager.queryInterface(JobQueue.class.getName());
		productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
		preparationManager = (JobPreparationManagerChange) interfaceManager.queryInterface(JobPreparationManagerChange.class.getName());
		// Looked up by its Instances name, whereas the other services are looked up by class name.
		applicationStateParameter = (ApplicationStateParameter) interfaceManager.queryInterface(Instances.APPLICATION_STATE.toString());
		jobManagerFacade = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
		messageProducer = (MessageProducer) interfaceManager.queryInterface(MessageProducer.class.getName());
		// Reports success only when every one of the seven services was found, because start
		// passes them on and they are used without null checks.
		return productionManager != null && preparationManager != null && jobQueue != null && globalControlServiceFacade != null && applicationStateParameter != null && jobManagerFacade != null && messageProducer != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public void start() {
		// Components are handed over on each start, so services found by a later connect take
		// effect.
		jobAutoloadImpl.setComponents(productionManager, jobQueue, preparationManager, jobManagerFacade, applicationStateParameter, globalControlServiceFacade, messageProducer);
		jobAutoloadImpl.start();

		isStarted = true;
	}

	@Override
	public boolean canShutdown() {
		// Shutting down is allowed only while the plug-in is started.
		return isStarted();
	}

	@Override
	public void shutdown() {
		// A shutdown before start, or a second shutdown, does nothing.
		if (isStarted()) {
			jobAutoloadImpl.shutdown();
			isStarted = false;
		}
	}
}
