/*
 * Plug-in wrapper that gives the framework a ProductionJobUpdater. connect looks up the three
 * collaborators, register publishes the single updater instance created in the constructor, start
 * hands the collaborators over and subscribes its listeners, and shutdown unsubscribes them.
 */
package de.melvelor.register.presentation.production;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

public class ProductionJobUpdaterPlugIn implements IPlugIn {

	private final ProductionJobUpdaterImpl productionJobUpdaterImpl;

	private IEditJobContext editJobContext;
	private ProductionManager productionManager;
	private JobPreparationManagerListen preparationJobListenable;

	private boolean isStarted = false;

	public ProductionJobUpdaterPlugIn() {
		productionJobUpdaterImpl = new ProductionJobUpdaterImpl();
	}

	@Override
	public boolean canShutdown() {
		// Shutdown is possible only after a successful start.
		return isStarted();
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {
		editJobContext =
				(IEditJobContext) interfaceManager
						.queryInterface(IEditJobContext.class.getName());

		productionManager =
				(ProductionManager) interfaceManager
						.queryInterface(ProductionManager.class.getName());

		preparationJobListenable =
				(JobPreparationManagerListen) interfaceManager
						.queryInterface(JobPreparationManagerListen.class
								.getName());

		// Connecting succeeds only if all three interfaces were found; a single missing one makes
		// it return false.
		return (editJobContext != null) && (productionManager != null)
				&& (preparationJobListenable != null);
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(ProductionJobUpdater.class.getName(),
				productionJobUpdaterImpl);
		return 100;
	}

	@Override
	public void shutdown() {
		// Skips unsubscribing when start never ran, because the updater has no collaborators to
		// detach from then.
		if (isStarted) {
			productionJobUpdaterImpl.shutdown();
		}
		isStarted = false;
	}

	@Override
	public void start() throws Exception {
		// The collaborators must be set before start, since start registers listeners on them.
		productionJobUpdaterImpl.setParameter(editJobContext,
				productionManager, preparationJobListenable);
		productionJobUpdaterImpl.start();

		isStarted = true;
	}

}
