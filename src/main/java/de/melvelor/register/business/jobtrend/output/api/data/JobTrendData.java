package de.melvelor.register.business.jobtrend.output.api.data;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.PrintUnitTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;

/**
 * Interface containing the recorded data
 */
public interface JobTrendData
{
    /**
     * Marks a timestamp that is not set. MachineStateAdapterImpl.setStateUndefined gives the old
     * trend data its real unload time, publishes a new empty record, and then sets that record's
     * unloaded time to this value. Code reading the timestamps must compare against this constant,
     * not test for null, to tell whether the unload time of the current data is known. The value
     * is the epoch instant of java.time.
     */
    public static final Instant UNDEFINED = Instant.EPOCH;

    /**
     * Getter for the Listenable to the job name
     * 
     * @return the Listenable to the job name
     */
    Listenable<String> getJobNameListenable();

    /**
     * Getter for the job loading timestamp
     * 
     * @return the job loading timestamp
     */
    Instant getLoaded();

    /**
     * Getter for the Listenable to the recording start timestamp
     * 
     * @return the Listenable to the recording start timestamp
     */
    Listenable<Instant> getRecordingStartListenable();

    /**
     * Getter for the Listenable to the recording end timestamp
     * 
     * @return the Listenable to the recording end timestamp
     */
    Listenable<Instant> getRecordingEndListenable();

    /**
     * Getter for the Listenable to the job unloading timestamp
     * 
     * @return the Listenable to the job unloading timestamp
     */
    Listenable<Instant> getUnloadedListenable();

    /**
     * Getter for the number of active print units
     * 
     * @return the number of active print units
     */
    int getActivePrintUnits();

    /**
     * Getter for the map of print unit trend data
     * 
     * @return the map of print unit trend data
     */
    Map<PrintUnitHash, PrintUnitTrendData> getPrintUnitDataMap();

    /**
     * Getter for the Listenable to the job data update event
     * 
     * @return the Listenable to the job data update event
     */
    Listenable<Boolean> getJobUpdateListenable();

    /**
     * Getter for the map connecting TDuration times and meters
     * 
     * @return the map connecting TDuration times and meters
     */
    ConcurrentNavigableMap<TDuration, Meter> getTimeAdjusterMap();

    /**
     * Getter for the map connecting formats and TDuration times
     *  
     * @return the map connecting formats and TDuration times
     */
    ConcurrentNavigableMap<Formats, TDuration> getFormatsAdjusterMap();

    /**
     * Getter for the map connecting meters and formats
     * 
     * @return the map connecting meters and formats
     */
    ConcurrentNavigableMap<Meter, Formats> getDistanceAdjusterMap();

    /**
     * Getter for the trend data machine related and with respect to time
     * 
     * @return the trend data machine related and with respect to time
     */
    MachineTrendData<TDuration> getTimeMachineTrendData();

    /**
     * Getter for the trend data machine related and with respect to format
     * 
     * @return the trend data machine related and with respect to format
     */
    MachineTrendData<Formats> getFormatMachineTrendData();

    /**
     * Getter for the trend data machine related and with respect to distance
     * 
     * @return the trend data machine related and with respect to distance
     */
    MachineTrendData<Meter> getDistanceMachineTrendData();

}
