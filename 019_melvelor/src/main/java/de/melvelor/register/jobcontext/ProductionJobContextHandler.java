/*
 * Refreshes the production job context whenever production starts a job. The constructor
 * subscribes a listener to the production manager's state. On each Starting state, the listener
 * loads the starting job into the shared context through the inherited initJobContext. It then
 * broadcasts a RUNNING JobChangedEvent through the context to its facades. Other states are
 * ignored, and dispose must be called to detach the listener.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.business.partialmarkfield.AmrSettings;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalArea;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.dataexchange.JobChangedEvent;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

class ProductionJobContextHandler extends JobContextHandlerCommon {

	private static final Logger log = Logger
			.getLogger(ProductionJobContextHandler.class);

	private final ProductionManager productionManager;

	private final ProductionJobContextImpl productionJobContext;

	/**
	 * Runs on whatever thread notifies. A MelvelorBusinessException is logged and not rethrown, so
	 * the failure ends here.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {

		@Override
		public void changed(final ProductionManager.ProductionState productionState) {
			if (productionState instanceof ProductionManager.ProductionStateStarting) {
				try {
					final JobFacade runningJob = ((ProductionManager.ProductionStateStarting) productionState)
							.getProductionJob();
					// Initialisation comes first, so the RUNNING event is sent only after the
					// context has been set up for this job. If initialisation throws, no event is
					// sent.
					initJobContext(runningJob);

					productionJobContext
							.propagateJobChangedEventToFacades(new JobChangedEvent(
									runningJob, JobChangedEvent.JobType.RUNNING));
				} catch (MelvelorBusinessException e) {
					ProductionJobContextHandler.log.error("Caught exception", e);
				}
			}
		}
	};

	ProductionJobContextHandler(final ProductionManager productionManager,
			final ProductionJobContextImpl productionJobContext,
			final IMachineOptionsFacade machineOptionsFacade,
			final IConfigurationFacade configurationFacade,
            final AmrSettings amrSettings,
			final MeasurementTwoDimensionalArea measurementTwoDimensionalArea,
			final IControlParameterFacade controlParameterFacade,
			final MachineUnitRepository machineUnitRepository,
			final boolean isAdjustLengthSideControlAutomatically) {
		super(productionJobContext, machineOptionsFacade, configurationFacade,
				amrSettings, measurementTwoDimensionalArea,
				controlParameterFacade, machineUnitRepository,
				isAdjustLengthSideControlAutomatically);
		this.productionManager = productionManager;
		this.productionJobContext = productionJobContext;

		// Because the listener is registered in the constructor, the handler reacts to state
		// changes as soon as it exists. Each handler needs a matching dispose call.
		this.productionManager.getProductionStateListenable().addListener(
				this.productionStateListener);
	}

	/**
	 * Removes the listener added in the constructor. After this the handler no longer reacts to
	 * production states.
	 */
	void dispose() {
		this.productionManager.getProductionStateListenable().removeListener(
				this.productionStateListener);
	}
}
