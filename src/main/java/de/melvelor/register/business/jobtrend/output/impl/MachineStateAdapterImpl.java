package de.melvelor.register.business.jobtrend.output.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.MachineStateAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataBuilder;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.api.JobFacade;

import java.util.concurrent.ConcurrentNavigableMap;

import org.apache.log4j.Logger;

/**
 * Implementation of the MachineStateAdapter
 * 
 * Provides access to all actions connected with a change of the machine state coming from the monitoring of the job data and receiving of the trend data
 */
public class MachineStateAdapterImpl implements MachineStateAdapter
{

    private static Logger logger = Logger.getLogger(MachineStateAdapterImpl.class);

    private DefaultPropertyManager<JobTrendData> jobTrendDataManager;
    private JobTrendDataBuilder jobTrendDataBuilder;
    private TimeHandler timeHandler;

    /**
     * Supplies a default speed listenable until setSpeedMmPerSecListenable replaces it and drops
     * this manager.
     */
    private DefaultPropertyManager<Integer> mockSpeedManager = new DefaultPropertyManager<Integer>("");
    private Listenable<Integer> speedMmPerSecListenable = mockSpeedManager.getListenable();

    private JobFacade currentProductionJob;

    private JobTrendDataSetter jobTrendData;

    MachineStateAdapterImpl ()
    {
    }

    /**
     * Initialization of the MachineStateAdapter
     * @param jobTrendDataManager
     * @param jobTrendDataBuilder
     * @param timeHandler
     */
    void setParameter (DefaultPropertyManager<JobTrendData> jobTrendDataManager, JobTrendDataBuilder jobTrendDataBuilder, TimeHandler timeHandler)
    {
        this.jobTrendDataManager = jobTrendDataManager;
        this.jobTrendDataBuilder = jobTrendDataBuilder;
        this.timeHandler = timeHandler;
        // An empty trend data object is published at once, so listeners have a value before any
        // job is loaded.
        jobTrendData = jobTrendDataBuilder.createEmptyJobTend();
        jobTrendDataManager.getChangeable().change(jobTrendData);
    }

    /**
     * Checks if the format of a new job is different from that of the old one
     * 
     * @param newProductionJob the new job
     * @return true, if the formats are different
     */
    private boolean isFormatChanged (JobFacade newProductionJob)
    {
        boolean changed;
        changed = currentProductionJob.getJob().getGlobalProperties().getFormatSize1CustomUnits() != newProductionJob.getJob().getGlobalProperties().getFormatSize1CustomUnits();
        return changed;
    }

    /**
     * Checks if the currently active print units in the new job are the same as those of the old one
     * 
     * @param newProductionJob the new job
     * @return true, if the new job's active print units are different from those of the old job
     */
    private boolean isPrintUnitsChanged (JobFacade newProductionJob)
    {
        boolean changed = false;
        for (DomainJobPrintUnit currentPrintUnit : currentProductionJob.getJob().getPrintUnit())
        {
            // Print unit ids start at 1 and getPrintUnit takes a 0-based index, so id 1 reads
            // index 0. Only units of the current job are compared, and the loop stops at the first
            // difference.
            DomainJobPrintUnit newPrintUnit = newProductionJob.getJob().getPrintUnit(currentPrintUnit.getId() - 1);
            changed = currentPrintUnit.getTakesPart() != newPrintUnit.getTakesPart();
            if (changed)
            {
                break;
            }
        }
        return changed;
    }

    /**
     * Checks if trend data has to be newly created for the new job
     * 
     * @param newProductionJob the new job
     * @return true, if the format of the new job has changed or the active print units have changed
     */
    private boolean isCreateNewJobForTrendData (JobFacade newProductionJob)
    {
        return isFormatChanged(newProductionJob) || isPrintUnitsChanged(newProductionJob);
    }

    @Override
    public void setSpeedMmPerSecListenable (final Listenable<Integer> speedMmSecListenable)
    {
        this.mockSpeedManager = null;
        this.speedMmPerSecListenable = speedMmSecListenable;
    }

    public Listenable<Integer> getSpeedMmSecListenable ()
    {
        return speedMmPerSecListenable;
    }

    @Override
    public void setStateUndefined ()
    {
        // first we need to remove all collected data from the (extractable) machine trend data
        // time related data
        jobTrendData.setUnloaded(timeHandler.getCurrentTrendTime());
        // The unload time is stamped on the old data before its maps are cleared. Each machine map
        // is cleared together with its adjuster map while holding the lock on the machine map.
        // Code that synchronizes on the same map therefore sees either both maps cleared or
        // neither.
        ConcurrentNavigableMap<TDuration, MachineTrendDataEntry> timeMachineMap = jobTrendData.getTimeMachineTrendData().getMachineTrendDataMap();
        synchronized (timeMachineMap)
        {
            timeMachineMap.clear();
            jobTrendData.getTimeAdjusterMap().clear();
        }
        // format related data
        ConcurrentNavigableMap<Formats, MachineTrendDataEntry> formatsMachineMap = jobTrendData.getFormatMachineTrendData().getMachineTrendDataMap();
        synchronized (formatsMachineMap)
        {
            formatsMachineMap.clear();
            jobTrendData.getFormatsAdjusterMap().clear();
        }
        // distance related data
        ConcurrentNavigableMap<Meter, MachineTrendDataEntry> distanceMachineMap = jobTrendData.getDistanceMachineTrendData().getMachineTrendDataMap();
        synchronized (distanceMachineMap)
        {
            distanceMachineMap.clear();
            jobTrendData.getDistanceAdjusterMap().clear();
        }

        logger.debug("new state undefined");

        // The cleared object is replaced and the new empty one is published. Its unloaded time is
        // then marked UNDEFINED.
        jobTrendData = jobTrendDataBuilder.createEmptyJobTend();
        jobTrendDataManager.getChangeable().change(jobTrendData);

        jobTrendData.setUnloaded(JobTrendData.UNDEFINED);

    }

    @Override
    public void setStateLoaded (final JobFacade currentProductionJob)
    {
        logger.debug("");
        logger.debug("new state loaded");
        // Kept for the format and print unit comparison in setStateActualized.
        this.currentProductionJob = currentProductionJob;
        jobTrendData = jobTrendDataBuilder.createJobTrendData(currentProductionJob, timeHandler.getCurrentTrendTime());
        jobTrendDataManager.getChangeable().change(jobTrendData);
    }

    @Override
    public void setStateProducing ()
    {
        logger.debug("new state producing");
        jobTrendData.setRecordingStart(timeHandler.getCurrentTrendTime());
    }

    @Override
    public void setStateActualized (final JobFacade newProductionJob)
    {
        // setStateLoaded must have run first, because the comparison reads currentProductionJob.
        if (!isCreateNewJobForTrendData(newProductionJob))
        {
            logger.debug("new state actualized, only changed");
            this.currentProductionJob = newProductionJob;
            jobTrendData = jobTrendDataBuilder.actualizeJobTrendData(currentProductionJob);
            // Setting true and then false sends one update notification and leaves the flag at
            // false for the next update.
            jobTrendData.setJobUpdate(true);
            jobTrendData.setJobUpdate(false);
        }
        else
        {
            logger.debug("new state actualized with complete new trend data");
            // The order matters. The old recording gets its end time first, because
            // setStateUndefined replaces jobTrendData. Then the new job is loaded and recording
            // restarts on the new data.
            setStateFinished();
            setStateUndefined();
            setStateLoaded(newProductionJob);
            setStateProducing();
        }
    }

    @Override
    public void setStateFinished ()
    {
        logger.debug("new state finished");
        // This only stamps the end time. The collected data stays in place until setStateUndefined
        // clears it.
        jobTrendData.setRecordingEnd(timeHandler.getCurrentTrendTime());
    }

}
