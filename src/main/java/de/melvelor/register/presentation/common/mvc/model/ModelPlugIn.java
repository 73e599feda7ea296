/*
 * Plugs the model component into the loose-coupling plug-in framework. register publishes the
 * single handler instance under its interface name, and connect looks up the job preparation and
 * production managers. start then hands both managers to the handler and subscribes it. start
 * relies on the references stored by connect, which reports success only when both lookups return
 * non-null. shutdown runs only while the started flag is set.
 */
package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

/**
 * This is the {@link IPlugIn} which defines the model components. It registers the
 * {@link PreparationJobIsInProductionHandler} and connects it to the job preparation and production managers.
 */
public class ModelPlugIn implements IPlugIn {

	/**
	 * Created when the plug-in is constructed, so register can publish this instance before
	 * connect and start have supplied its managers.
	 */
	private PreparationJobIsInProductionHandlerImpl sameJobHandler = new PreparationJobIsInProductionHandlerImpl();

	private JobPreparationManagerListen jobPreparationManagerListen;
	private ProductionManager productionManager;

	/**
	 * Set by start and cleared by shutdown; canShutdown returns the same flag.
	 */
	private boolean isStarted = false;

	public ModelPlugIn() {
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(PreparationJobIsInProductionHandler.class.getName(), sameJobHandler);

		return START_LEVEL_UI;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		jobPreparationManagerListen = (JobPreparationManagerListen) interfaceMgr
				.queryInterface(JobPreparationManagerListen.class.getName());
		productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());

		return jobPreparationManagerListen != null && productionManager != null;
	}

	@Override
	public void start() {
		sameJobHandler.setParameter(jobPreparationManagerListen, productionManager);
		sameJobHandler.start();

		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public void shutdown() {
		// Skips the handler shutdown when start never ran or shutdown already ran, so the
		// listeners are not removed a second time.
		if (isStarted()) {
			sameJobHandler.shutdown();

			isStarted = false;
		}
	}

}
