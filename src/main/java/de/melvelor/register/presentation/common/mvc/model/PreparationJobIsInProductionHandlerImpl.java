/*
 * Tracks the job in preparation and the job in production, and publishes a Boolean that is true
 * only when both exist and their jobs have equal ids. Each of the two listeners handles one
 * manager. It clears its side's job, takes the job from the state only for the prepare or started
 * variant, and recomputes under a shared monitor. setParameter must come before start, which
 * subscribes both listeners. shutdown unsubscribes them and forces the value back to false.
 */
package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationState;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationStatePrepare;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

/**
 * This class is notified if the preparation mode changes and if the production mode changes. Every time, something
 * changes, the Boolean listenable (getPreparationJobIsInProductionListenable()) is set to whether the prepared job and
 * the production job have the same job id.
 */
class PreparationJobIsInProductionHandlerImpl implements PreparationJobIsInProductionHandler {

	private final DefaultPropertyManager<Boolean> manager;
	/**
	 * Both listeners lock this object, so one listener never recomputes while the other is halfway
	 * through replacing its job.
	 */
	private final Object monitor;

	private JobPreparationManagerListen jobPreparationManagerListen;
	private ProductionManager productionManager;

	/**
	 * The current {@link JobFacade} for the JobPreparationManager handling
	 */
	private JobFacade preparationJob;

	private final Listener<JobPreparationState> preparationStateListener = new Listener<JobPreparationState>() {

		@Override
		public void changed(final JobPreparationState preparationState) {
			synchronized (monitor) {
				// Cleared first so that any state other than JobPreparationStatePrepare leaves no
				// prepared job, and the comparison yields false.
				preparationJob = null;
				if (preparationState instanceof JobPreparationStatePrepare) {
					final JobPreparationStatePrepare prepareState = (JobPreparationStatePrepare) preparationState;
					preparationJob = prepareState.getPrepareJob();
				}

				actualize();
			}
		}
	};

	/**
	 * The current {@link JobFacade} for the ProductionManager handling
	 */
	private JobFacade productionJob;

	private final Listener<ProductionState> productionStateListener = new Listener<ProductionState>() {

		@Override
		public void changed(final ProductionState productionState) {
			synchronized (monitor) {
				// Same reset as on the preparation side: any state other than
				// ProductionStateStarted means no production job.
				productionJob = null;
				if (productionState instanceof ProductionStateStarted) {
					final ProductionStateStarted prepareState = (ProductionStateStarted) productionState;
					productionJob = prepareState.getProductionJob();
				}

				actualize();
			}
		}
	};

	public PreparationJobIsInProductionHandlerImpl() {
		monitor = new Object();

		manager = new DefaultPropertyManager<>(PreparationJobIsInProductionHandlerImpl.class.getSimpleName(), true);
		// Starts at false, so a subscriber sees "no match" before either manager has reported a
		// state.
		manager.getChangeable().change(false);
	}

	void setParameter(final JobPreparationManagerListen jobPreparationManagerListen,
			final ProductionManager productionManager) {
		this.jobPreparationManagerListen = jobPreparationManagerListen;
		this.productionManager = productionManager;
	}

	void start() {
		jobPreparationManagerListen.getPrepareStateListenable().addListener(preparationStateListener);
		productionManager.getProductionStateListenable().addListener(productionStateListener);
	}

	void shutdown() {
		productionManager.getProductionStateListenable().removeListener(productionStateListener);
		jobPreparationManagerListen.getPrepareStateListenable().removeListener(preparationStateListener);

		// Forced to false because, once unsubscribed, the stored jobs are no longer kept current
		// and a true value could go stale.
		manager.getChangeable().change(false);
	}

	private void actualize() {
		boolean matches = preparationJob != null && productionJob != null;
		// A null job on either side short-circuits before getJob is called. For example, a
		// prepared job with id 7 and a production job with id 7 publish true, while a production
		// job with id 8 publishes false.
		matches = matches && (preparationJob.getJob().getId() == productionJob.getJob().getId());

		manager.getChangeable().change(matches);
	}

	@Override
	public Listenable<Boolean> getPreparationJobIsInProductionListenable() {
		return manager.getListenable();
	}

}
