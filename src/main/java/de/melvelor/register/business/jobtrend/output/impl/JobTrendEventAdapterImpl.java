/*
 * Receives the event records through a single property manager: producers write through the
 * Changeable from the interface, and package consumers read the same value through the Listenable.
 * It also carries the recording interval, which stays null until JobTrendPlugIn.start calls
 * setParameter.
 */
package de.melvelor.register.business.jobtrend.output.impl;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.JobTrendEventAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;

/** JobTrendEventAdapter is the JobTrend receiver of the RecordingEvents. */
public class JobTrendEventAdapterImpl implements JobTrendEventAdapter {

	/**
	 * One manager serves as both the write end (Changeable) and the read end (Listenable) for the
	 * records.
	 */
	private final DefaultPropertyManager<TrendCompositeDataRecord> trendCompositeDataManager;

	private Listenable<Integer> recordingIntervallListenable;

	JobTrendEventAdapterImpl() {
		trendCompositeDataManager = new DefaultPropertyManager<TrendCompositeDataRecord>("trendCompositeData");
	}

	/**
	 * Package-private, so only the plug-in sets the interval, once, during start.
	 */
	void setParameter(Listenable<Integer> recordingIntervallListenable) {		
		this.recordingIntervallListenable = recordingIntervallListenable;
	}

	@Override
	public Changeable<TrendCompositeDataRecord> getJobTrendCompositeDataChangeable() {
		return trendCompositeDataManager.getChangeable();
	}

	/**
	 * Not part of the interface; consumers inside the package read the pushed records here.
	 */
	public Listenable<TrendCompositeDataRecord> getTrendCompositeDataListenable() {
		return trendCompositeDataManager.getListenable();
	}

	@Override
	public Listenable<Integer> getRecordingIntervallListenable() {
		return recordingIntervallListenable;
	}

}
