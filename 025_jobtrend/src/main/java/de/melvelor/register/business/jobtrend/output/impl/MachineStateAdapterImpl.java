/*
 * Keeps the published JobTrendData in step with machine state changes. Each state call either
 * stamps a time on the current trend object (producing, finished, undefined) or builds a new one
 * with JobTrendDataBuilder and pushes it through the shared property manager, so listeners switch
 * to it. setParameter must run before any state call, because they dereference the manager,
 * builder and current data. setStateActualized rebuilds the trend completely only when the format
 * or the set of participating print units differs from the last loaded job.
 */
package de.melvelor.register.business.jobtrend.output.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.MachineStateAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataBuilder;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.api.JobFacade;

import org.apache.log4j.Logger;

/** The MachineState controls the State and content of the JobTrendData object. 
 * <BR>
 * This Interface is implemented with the help of the JobTrendDataBuilder and a jobTrendDataManager. */
public class MachineStateAdapterImpl implements MachineStateAdapter {

	private static Logger logger = Logger.getLogger(MachineStateAdapterImpl.class);

	/**
	 * These stay null until setParameter, which JobTrendPlugIn.start calls.
	 */
	private DefaultPropertyManager<JobTrendData> jobTrendDataManager;
	private JobTrendDataBuilder jobTrendDataBuilder;
	private TimeHandler timeHandler;

	/**
	 * A placeholder speed source with an empty name, used until setSpeedMmPerSecListenable
	 * provides a real one.
	 */
	private DefaultPropertyManager<Integer> mockSpeedManager = new DefaultPropertyManager<Integer>("");
	private Listenable<Integer> speedMmPerSecListenable = mockSpeedManager.getListenable();

	/**
	 * Set by setStateLoaded and setStateActualized; setStateActualized dereferences it, so a job
	 * must have been loaded first.
	 */
	private JobFacade currentProductionJob;
	private JobTrendDataSetter jobTrendData;



	MachineStateAdapterImpl() {		
	}

	void setParameter(
			DefaultPropertyManager<JobTrendData> jobTrendDataManager,
			JobTrendDataBuilder jobTrendDataBuilder, 
			TimeHandler timeHandler)
	{
		this.jobTrendDataManager = jobTrendDataManager;
		this.jobTrendDataBuilder = jobTrendDataBuilder;
		this.timeHandler = timeHandler;
		// Publishes an empty trend at once, so listeners have a value before any job is loaded.
		this.jobTrendData = jobTrendDataBuilder.createEmptyJobTend();
		jobTrendDataManager.getChangeable().change(jobTrendData);
	}

	private boolean isFormatChanged(JobFacade newProductionJob) {
		// Only format size 1 is compared; other format properties never trigger a new trend.
		return (currentProductionJob.getJob().getGlobalProperties().getFormatSize1CustomUnits() !=
				newProductionJob.getJob().getGlobalProperties().getFormatSize1CustomUnits());
	}

	/* True if any PrintUnit changed its takes-part flag. */
	private boolean isPrintUnitsChanged(JobFacade newProductionJob) {

		boolean changed = false;
		// Stops at the first print unit whose takes-part flag differs; an empty print unit list
		// gives false.
		for(DomainJobPrintUnit currentPrintUnit : currentProductionJob.getJob().getPrintUnit())
		{
			DomainJobPrintUnit newPrintUnit = 
					newProductionJob.getJob().getPrintUnit(currentPrintUnit.getId()-1);

			changed = (currentPrintUnit.getTakesPart() != newPrintUnit.getTakesPart());
			
			if(changed) { break; }
		}

		return changed;
	}

	/* createNewJobForTrendData = false -> only the existing JobTrendData are actualized. */
	private boolean createNewJobForTrendData(JobFacade newProductionJob) {	

		if( isFormatChanged(newProductionJob) || isPrintUnitsChanged(newProductionJob) ) {
			return true;
		}
		return false;
	}

	/* Replaces the mock speed Listenable */
	@Override
	public void setSpeedMmPerSecListenable(Listenable<Integer> speedMmSecListenable) {
		// Drops the placeholder manager once a real speed source is given.
		this.mockSpeedManager = null;
		speedMmPerSecListenable = speedMmSecListenable;
	}

	public Listenable<Integer> getSpeedMmSecListenable() {
		return speedMmPerSecListenable;
	}

	@Override
	public void setStateUndefined() {

		// mark the current JobTrendData as unloaded
		jobTrendData.setUnloaded(timeHandler.getNow());

		logger.debug("new state undefined");

		// The old object has its unload time stamped first, so anyone still holding it sees when
		// it ended; the new empty trend then gets UNDEFINED (the epoch) as its unload time.
		jobTrendData = jobTrendDataBuilder.createEmptyJobTend();

		jobTrendDataManager.getChangeable().change(jobTrendData);

		// undefined jobTimes 
		jobTrendData.setUnloaded(JobTrendData.UNDEFINED);
	}

	@Override
	public void setStateLoaded(JobFacade currentProductionJob) {
		
		logger.debug("");
		logger.debug("new state loaded");

		this.currentProductionJob = currentProductionJob;

		// The load time is the current time; publishing replaces the trend that listeners see.
		jobTrendData = jobTrendDataBuilder.createJobTrendData(
				currentProductionJob,
				timeHandler.getNow());
		
		jobTrendDataManager.getChangeable().change(jobTrendData);
	}

	@Override
	public void setStateProducing() {

		logger.debug("new state producing");

		// Stamps the current object in place without republishing it.
		jobTrendData.setRecordingStart(timeHandler.getNow());
	}

	/* Actualizes the existing JobTrendData, or creates new ones if the format
	 * or the participating PrintUnits changed. */
	@Override
	public void setStateActualized(JobFacade newProductionJob) {
		
		// Example: the same format size 1 and the same takes-part flags on every unit mean the
		// builder updates the data and the result is republished; any difference means a full
		// reload, with recording start reset to now.
		if (!createNewJobForTrendData(newProductionJob)) {
			logger.debug("new state acualized, only changed");
			currentProductionJob = newProductionJob;
			jobTrendData = jobTrendDataBuilder.actualizeJobTrendData(currentProductionJob);

			jobTrendDataManager.getChangeable().change(jobTrendData);
		}
		else { // changes of some properties in the job
			logger.debug("new state acualized with complete new trend data");
			setStateLoaded(newProductionJob);
			setStateProducing();
		}
	}

	@Override
	public void setStateFinished() {

		logger.debug("new state finished");

		// Stamps the end time in place on the current trend object.
		jobTrendData.setRecordingEnd(timeHandler.getNow());
	}

}
