/*
 * The input side for recordings: a write end for event records and the recording interval to use.
 */
package de.melvelor.register.business.jobtrend.output.api;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;

/** JobTrendEventAdapter is the JobTrend receiver of the RecordingEvents. */
public interface JobTrendEventAdapter {
		
	/**
	 * Callers push one record per firing event through this Changeable.
	 */
	public Changeable<TrendCompositeDataRecord> getJobTrendCompositeDataChangeable();	
	
	/**
	 * Interval in milliseconds, taken from the machine at plug-in start.
	 */
	public Listenable<Integer> getRecordingIntervallListenable();
	
}
