/*
 * Keeps the job trend data's last recording position current. Whenever a composite trend record or
 * the recording start changes, it computes the elapsed time since the recording start and passes
 * it, with the record's format counter and web-transport flag, to the job trend data. Both
 * listeners share the latest record and start, and nothing is written until both are known and the
 * start is not UNDEFINED. reconnect must come before any event, because actualize writes to the
 * data object set there.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;
import de.melvelor.register.business.jobtrend.output.impl.TimeHandler;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;

import java.time.Duration;
import java.time.Instant;

public class LastRecordingHandler {

	private final Listenable<TrendCompositeDataRecord> jobTrendChanneDataListenable;
	
	
	private final TimeHandler timeHandler;
	
	private Listenable<Instant> recordingStartListenable;
	
	private JobTrendDataSetter jobTrendData;
	
	/**
	 * Written by the listener callbacks and read together in actualize; disconnect does not clear
	 * them, so values from the previous connection remain until new events replace them.
	 */
	private TrendCompositeDataRecord trendCompositeDataRecord;
	
	private final Listenable.Listener<TrendCompositeDataRecord> jobTrendCompositeDataListener = 
			new Listenable.Listener<TrendCompositeDataRecord>() {
				
				@Override
				public void changed(TrendCompositeDataRecord newTrendCompositeDataRecord) {
					trendCompositeDataRecord = newTrendCompositeDataRecord;
					actualize();
				}
			};
	
	private Instant recordingStart;
	
	private final Listenable.Listener<Instant> recordingStartListener = 
			new Listenable.Listener<Instant>() {
				@Override
				public void changed(Instant newRecordingStart) {
					recordingStart = newRecordingStart;
					actualize();
				}
			};
			
	public LastRecordingHandler(Listenable<TrendCompositeDataRecord> jobTrendChannelDataListenable, TimeHandler timeHandler) {
		this.jobTrendChanneDataListenable = jobTrendChannelDataListenable;
		this.timeHandler = timeHandler;
	}
	
	private void actualize() {
		if (trendCompositeDataRecord == null) {
			return;
		}
		if (recordingStart == null || recordingStart.equals(JobTrendData.UNDEFINED)) {
			return;
		}
		
		// Elapsed time expressed as an Instant: a current trend time at epoch millisecond 5000
		// minus a start at 2000 gives 3000, which becomes a 3 s TDuration below.
		final Instant currentTrendTime = timeHandler.getCurrentTrendTime().minusMillis(recordingStart.toEpochMilli());
		final TDuration lastRecording = new TDuration(Duration.ofMillis(currentTrendTime.toEpochMilli()));
		
		jobTrendData.setLastRecording(lastRecording, trendCompositeDataRecord.getFormatCounter(), trendCompositeDataRecord.isWebTransport());
	}

	@SuppressWarnings("rawtypes")
	void reconnect(Listenable<Instant> newRecordingStartListenable, JobTrendDataSetter newJobTrendData) {

		this.recordingStartListenable = newRecordingStartListenable;
		
		this.jobTrendData = newJobTrendData;
		
		// Added on every reconnect; JobTrendReceiver always calls disconnect first, so the
		// listeners are not registered twice.
		this.jobTrendChanneDataListenable.addListener(jobTrendCompositeDataListener);
		
		this.recordingStartListenable.addListener(recordingStartListener);
		
	}
	
	void disconnect() {
		// A call before any reconnect throws NullPointerException, because
		// recordingStartListenable is still null; JobTrendReceiver avoids this through its
		// connected flag.
		this.recordingStartListenable.removeListener(recordingStartListener);
		this.jobTrendChanneDataListenable.removeListener(jobTrendCompositeDataListener);
	}

}
