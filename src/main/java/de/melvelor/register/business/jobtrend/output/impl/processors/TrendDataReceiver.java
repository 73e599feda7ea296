/*
 * Combines three observed values (machine speed, the latest composite trend record and the
 * recording start instant) into job trend data. Each new composite record or start instant
 * triggers actualize, which builds a machine trend entry and appends it to the job trend data at
 * an offset from recording start. Speed changes only update the stored value and never produce an
 * entry by themselves. Listeners are attached only in reconnect, so actualize can run only after
 * reconnect has set jobTrendDataSetter; disconnect detaches them again.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;
import de.melvelor.register.business.jobtrend.output.impl.JobTrendEventAdapterImpl;
import de.melvelor.register.business.jobtrend.output.impl.TimeHandler;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntryBuilder;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class TrendDataReceiver
{
	private static Logger logger = Logger.getLogger(TrendDataReceiver.class);

	private final Listenable<TrendCompositeDataRecord> trendCompositeDataListenable;
	private final MachineTrendDataEntryBuilder machineTrendDataEntryBuilder;
	private final TimeHandler timeHandler;

	private Listenable<Integer> speedMmPerSecListenable;
	private JobTrendDataSetter jobTrendDataSetter;
	private Listenable<Instant> recordingStartListenable;

	private AtomicInteger speedValue;
	private final Listener<Integer> speedMmPerSecListener = new Listener<Integer>() {
		@Override
		public void changed(final Integer newSpeedValue) {
			// The atomic holder is only read by actualize, so a new speed is first recorded with
			// the next record or start change.
			speedValue.set(newSpeedValue);
		}
	};

	private TrendCompositeDataRecord trendCompositeData;
	private final Listener<TrendCompositeDataRecord> trendCompositeDataListener = new Listener<TrendCompositeDataRecord>() {
		@Override
		public void changed(final TrendCompositeDataRecord newTrendCompositeData) {
			trendCompositeData=newTrendCompositeData;
			actualize();
		}
	};

	private Instant recordingStart;
	private final Listener<Instant> recordingStartListener = new Listener<Instant>() {
		@Override
		public void changed(final Instant newRecordingStart) {
			recordingStart=newRecordingStart;
			actualize();
		}
	};

	public TrendDataReceiver(final JobTrendEventAdapterImpl jobTrendEventAdapter, final MachineTrendDataEntryBuilder machineTrendDataEntryBuilder, final TimeHandler timeHandler)
	{
		this.trendCompositeDataListenable = jobTrendEventAdapter.getTrendCompositeDataListenable();
		this.machineTrendDataEntryBuilder = machineTrendDataEntryBuilder;
		this.timeHandler = timeHandler;

		// Starts at 0, so entries built before any speed event carry speed 0.
		this.speedValue = new AtomicInteger(0);
	}

	private void actualize() {
		if (logger.isDebugEnabled()) {
			logger.debug(""+recordingStart+", "+speedValue+", "+trendCompositeData);
		}
		// Nothing is recorded until both a record and a real start instant have arrived; the
		// UNDEFINED marker counts as no start.
		if (recordingStart==null || trendCompositeData==null || recordingStart.equals(JobTrendData.UNDEFINED)) {
			return;
		}
		MachineTrendDataEntry machineTrendDataEntry = machineTrendDataEntryBuilder.createMachineTrendDataEntry(speedValue.get(), trendCompositeData.isAcceleration(), trendCompositeData.isSplice(), trendCompositeData.isWebTransport(),
				trendCompositeData.getMarkDeviations(), trendCompositeData.getAutomatics(), trendCompositeData.getMaculations());
		Integer formatCounter = trendCompositeData.getFormatCounter();
		Instant currentTrendTime = timeHandler.getCurrentTrendTime();
		// Turns absolute trend time into elapsed time since start, e.g. current 4500 ms and start
		// 1000 ms give an Instant at 3500 ms, wrapped below as a 3.5 s duration.
		currentTrendTime=currentTrendTime.minusMillis(recordingStart.toEpochMilli());
		TDuration recordingTimePoint = new TDuration(Duration.ofMillis(currentTrendTime.toEpochMilli()));
		// While the setter's first-recording value is still TDuration.NULL, this entry also
		// becomes the first recording point, with its format counter and web transport flag; later
		// entries are only added.
		if (jobTrendDataSetter.getTimeMachineTrendData().getFirstRecordingListenable().readAdmitNullValue().equals(TDuration.NULL)) {
			jobTrendDataSetter.setFirstRecording(recordingTimePoint, formatCounter, trendCompositeData.isWebTransport());
		}
		jobTrendDataSetter.addTrendData(recordingTimePoint, formatCounter, machineTrendDataEntry);
	}

	void reconnect(final Listenable<Integer> speedMmPerSecListenable, final JobTrendDataSetter jobTrendDataSetter)
	{
		this.speedMmPerSecListenable = speedMmPerSecListenable;
		this.jobTrendDataSetter = jobTrendDataSetter;

		this.recordingStartListenable = this.jobTrendDataSetter.getRecordingStartListenable();
		// The start instant is taken from the setter passed in, so each reconnect follows that
		// setter's recording start.
		this.recordingStartListenable.addListener(recordingStartListener);

		this.speedMmPerSecListenable.addListener(speedMmPerSecListener);
		this.trendCompositeDataListenable.addListener(trendCompositeDataListener);
	}

	void disconnect()
	{
		// Relies on reconnect having run, because the speed and start listenables are only
		// assigned there.
		this.recordingStartListenable.removeListener(recordingStartListener);
		this.trendCompositeDataListenable.removeListener(trendCompositeDataListener);
		this.speedMmPerSecListenable.removeListener(speedMmPerSecListener);
	}
}
