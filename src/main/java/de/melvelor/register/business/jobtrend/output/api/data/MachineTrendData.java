package de.melvelor.register.business.jobtrend.output.api.data;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;

import java.util.concurrent.ConcurrentNavigableMap;

/**
 * Interface for machine trend data
 * 
 * @param <UT> the unit of the trend axis
 */
public interface MachineTrendData<UT>
{
    /**
     * Getter for the Listenable to the first recording timestamp
     * 
     * @return the Listenable to the first recording timestamp
     */
    Listenable<UT> getFirstRecordingListenable();

    /**
     * Getter for the Listenable to the last recording timestamp
     * 
     * @return the Listenable to the last recording timestamp
     */
    Listenable<UT> getLastRecordingListenable();

    /**
     * Getter for the map containing the machine trend data
     * 
     * @return the map containing the machine trend data
     */
    ConcurrentNavigableMap<UT, MachineTrendDataEntry> getMachineTrendDataMap();
}
