/*
 * Handles the job context during job preparation. It listens to the preparation manager's state,
 * and when a prepare state arrives it initialises the inherited job context with the job being
 * prepared and announces that job to the facades as an edit. The listener is registered in the
 * constructor and removed only by dispose.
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
import de.melvelor.register.jobprepare.JobPreparationManagerListen;

import org.apache.log4j.Logger;

class PreparationJobContextHandler extends JobContextHandlerCommon {

	private static final Logger log = Logger.getLogger(PreparationJobContextHandler.class);

	private final JobPreparationManagerListen preparationManager;

	private final PreparationJobContextImpl preparationJobContext;

	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
		@Override
		public void changed(JobPreparationManagerListen.JobPreparationState property) {
			// Every other preparation state is ignored.
			if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
				try {
					JobFacade jobFacade = ((JobPreparationManagerListen.JobPreparationStatePrepare)property).getPrepareJob();
					// The edit event is propagated only if initJobContext returns normally; on
					// MelvelorBusinessException the error is logged and no event is sent.
					initJobContext(jobFacade);
					preparationJobContext.propagateJobChangedEventToFacades(new JobChangedEvent(jobFacade, JobChangedEvent.JobType.EDIT));
				} catch (MelvelorBusinessException e) {
					log.error("Caught exception", e);
				}
			}
		}
	};

	PreparationJobContextHandler(JobPreparationManagerListen preparationManager,
								 PreparationJobContextImpl preparationJobContext,
								 IMachineOptionsFacade machineOptionsFacade,
								 IConfigurationFacade configurationFacade,
								 AmrSettings amrSettings,
								 MeasurementTwoDimensionalArea measurementTwoDimensionalArea,
								 IControlParameterFacade controlParameterFacade,
								 MachineUnitRepository machineUnitRepository,
								 boolean isAdjustLengthSideControlAutomatically) {
		super(
			preparationJobContext,
			machineOptionsFacade,
			configurationFacade,
			amrSettings,
			measurementTwoDimensionalArea,
			controlParameterFacade,
			machineUnitRepository,
			isAdjustLengthSideControlAutomatically);
		this.preparationManager = preparationManager;
		this.preparationJobContext = preparationJobContext;
		// Registration happens during construction, so the handler reacts to state changes from
		// then on until dispose removes the same listener instance.
		this.preparationManager.getPrepareStateListenable().addListener(prepareStateListener);
	}

	void dispose() {
		preparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
	}
}
