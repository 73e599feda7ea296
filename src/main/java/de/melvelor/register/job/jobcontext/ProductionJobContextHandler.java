/*
 * Binds a production job context to its facades, machine, sensor repository and measurement area,
 * then lets a production job be set on it and announced to the facades. init must run before
 * setProductionJob, since setProductionJob reads the context field that init assigns.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

/**
 * Der ContextHandler steuert den JobContext und propagiert Jobänderungen an die Facades im Context.
 */
class ProductionJobContextHandler extends JobContextHandlerCommon implements IProductionJobContextHandler {
	/**
	 * Same object that super.init receives, kept with its concrete type so
	 * propagateJobChangedEventToFacades can be called on it.
	 */
	private ProductionJobContextImpl productionJobContext;

	void init(ProductionJobContextImpl newProductionJobContext, IMachineOptionsFacade machineOptionsFacade,
			IMaterialsFacade materialsFacade,
			IConfigurationFacade configurationFacade, AmrSettings amrSettings,
			IControlParameterFacade controlParameterFacade,
			Machine machine, SensorRepository sensorDelegateRepository,
			IGlobalControlServiceFacade serviceFacade,
			IServiceExtendedControlFacade serviceExtendedFacade,
			MeasurementArea measurementArea) {
		// Hands every dependency to the shared setup; only the context is stored again here.
		super.init(newProductionJobContext, machineOptionsFacade, materialsFacade, configurationFacade,
				amrSettings, controlParameterFacade, machine,
				sensorDelegateRepository, serviceFacade, serviceExtendedFacade, measurementArea);
		productionJobContext = newProductionJobContext;
	}

	@Override
	public void setProductionJob(JobFacade productionJob) throws MelvelorBusinessException, Exception {
		initJobContext(productionJob);

		// Reached only if initJobContext returns normally; if it throws, the facades are not told
		// of the change.
		productionJobContext.propagateJobChangedEventToFacades();
	}

	void dispose() {
		// nothing to do
	}
}
