/*
 * Follows the production state and publishes whether the running production job can be handed to
 * job preparation. The state is NOT_SUPPORTED when external job control is not supported, ENABLED
 * when it is supported and a started production job is cached, and NOT_ENABLED otherwise. Call
 * setParameter, then start, which registers the listener and computes the first value; shutdown
 * removes the listener.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

class ProductionJobIntoPreparationDelivererImpl implements ProductionJobIntoPreparationDeliverer {

	private HmiExternalJobControl hmiExternalJobControl;
	private Listenable<ProductionState> productionStateListenable;
	private JobPreparationManagerChange jobPreparationManagerChange;

	/**
	 * Guards productionJobFacade and update across the listener, start and deliver.
	 */
	private final Object lock = new Object();
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

	/**
	 * Written only by the listener; non-null only while the latest state is
	 * ProductionStateStarted.
	 */
	private JobFacade productionJobFacade;

	ProductionJobIntoPreparationDelivererImpl() {
		DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<>(ProductionJobIntoPreparationDelivererImpl.class.getSimpleName());
		// NOT_SUPPORTED is published from construction, so readers have a value before start runs.
		enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
		this.enabledSupportedPropertyManager = enabledSupportedPropertyManager;
	}

	void setParameter(HmiExternalJobControl hmiExternalJobControl, Listenable<ProductionState> productionStateListenable, JobPreparationManagerChange jobPreparationManagerChange) {
		this.hmiExternalJobControl = hmiExternalJobControl;
		this.productionStateListenable = productionStateListenable;
		this.jobPreparationManagerChange = jobPreparationManagerChange;
	}

	void start() {
		synchronized (lock) {
			productionStateListenable.addListener(productionStateListener);

			// This runs under the lock, together with registration, so a notification arriving
			// meanwhile cannot interleave with the first evaluation.
			update();
		}
	}

	void shutdown() {
		// The cached job and the last published value remain as they were.
		productionStateListenable.removeListener(productionStateListener);
	}

	private void update() {
		// For example: supported with a job gives ENABLED, supported without a job gives
		// NOT_ENABLED, and unsupported gives NOT_SUPPORTED whether or not a job is cached.
		EnabledSupported enabledSupported = !hmiExternalJobControl.supportsExternalJobControl() ? EnabledSupported.NOT_SUPPORTED : EnabledSupported.NOT_ENABLED;
		if (enabledSupported.equals(EnabledSupported.NOT_ENABLED) && productionJobFacade != null) {
			// just ready to be delivered
			enabledSupported = EnabledSupported.ENABLED;
		}
		enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
	}

	@Override
	public void deliver() throws Exception {
		synchronized (lock) {
			// Hands over the job from the last started state as it is; the lock keeps the listener
			// from replacing it during the call.
			jobPreparationManagerChange.prepare(productionJobFacade);
		}
	}

	private final Listener<ProductionState> productionStateListener = new Listener<ProductionState>() {
		@Override
		public void changed(ProductionState productionState) {
			synchronized (lock) {
				// Clearing first means any state other than started, such as starting, ended or
				// failed, drops the cached job.
				productionJobFacade = null;
				if (productionState instanceof ProductionStateStarted) {
					productionJobFacade = ((ProductionStateStarted) productionState).getProductionJob();
				}
				update();
			}
		}
	};

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return enabledSupportedPropertyManager.getListenable();
	}
}
