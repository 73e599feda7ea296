/*
 * Decides whether the job now in production can be handed to job preparation, and does that
 * hand-over on request. It listens to production state changes and keeps the production job only
 * while the state is started. From that job, and from whether the HMI control supports external
 * job control, it recomputes an EnabledSupported value. setParameter must run before start, since
 * start registers the listener and reads the collaborators. deliver then passes the remembered job
 * to the preparation manager, and the lock guards that job across the listener, start and deliver.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;

class ProductionJobIntoPreparationDelivererImpl implements
        ProductionJobIntoPreparationDeliverer {
    /**
     * Guards productionJobFacade and the recomputation in update, so a state change arriving
     * through the listener cannot interleave with start or deliver.
     */
    private final Object lock = new Object();

    /**
     * Job of the current production run: set only while the last seen state is
     * ProductionStateStarted, null otherwise.
     */
    private JobFacade productionJobFacade;

    private HmiExternalJobControl hmiExternalJobControl;
    private Listenable<ProductionManager.ProductionState> productionStateListenable;
    private JobPreparationManagerChange jobPreparationManagerChange;

    /**
     * Holds the EnabledSupported value and publishes it through getEnabledSupportedListenable.
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    ProductionJobIntoPreparationDelivererImpl() {
        super();
        enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
                ProductionJobIntoPreparationDelivererImpl.class
                        .getSimpleName());
        // Starts as NOT_SUPPORTED so listeners see a defined value before start has run update.
        enabledSupportedPropertyManager.getChangeable().change(
                EnabledSupported.NOT_SUPPORTED);
    }

    /**
     * Must be called before start: start and shutdown use the listenable, and every update queries
     * the HMI control.
     */
    void setParameter(final HmiExternalJobControl hmiExternalJobControl,
            final Listenable<ProductionManager.ProductionState> productionStateListenable,
            final JobPreparationManagerChange jobPreparationManagerChange) {
        this.hmiExternalJobControl = hmiExternalJobControl;
        this.productionStateListenable = productionStateListenable;
        this.jobPreparationManagerChange = jobPreparationManagerChange;
    }

    void start() {
        synchronized (lock) {
            productionStateListenable.addListener(productionStateListener);
            // Runs right after registering so the published value reflects HMI support at once,
            // without waiting for the first state change.
            update();
        }
    }

    void shutdown() {
        productionStateListenable.removeListener(productionStateListener);
    }

    /**
     * Derives the value in two steps. Without external job control the result is NOT_SUPPORTED,
     * whatever the job. With support it is NOT_ENABLED, raised to ENABLED only when a production
     * job is held. For example, support plus a started job gives ENABLED; support after production
     * ended gives NOT_ENABLED. Callers hold the lock.
     */
    private void update() {
        EnabledSupported enabledSupported = !hmiExternalJobControl
                .supportsExternalJobControl() ? EnabledSupported.NOT_SUPPORTED
                : EnabledSupported.NOT_ENABLED;
        if (enabledSupported.equals(EnabledSupported.NOT_ENABLED)) {
            if (productionJobFacade != null) {
                enabledSupported = EnabledSupported.ENABLED;
            }
        }

        enabledSupportedPropertyManager.getChangeable().change(
                enabledSupported);
    }

    @Override
    public void deliver() throws Exception {
        synchronized (lock) {
            jobPreparationManagerChange.prepare(productionJobFacade);
        }
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }

    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {

        @Override
        public void changed(final ProductionManager.ProductionState productionState) {
            synchronized (lock) {
                // Cleared first, so any state other than started, including starting or ended,
                // leaves no job to deliver.
                productionJobFacade = null;
                if (productionState instanceof ProductionManager.ProductionStateStarted) {
                    productionJobFacade = ((ProductionManager.ProductionStateStarted) productionState)
                            .getProductionJob();
                }
                update();
            }
        }

    };

}
