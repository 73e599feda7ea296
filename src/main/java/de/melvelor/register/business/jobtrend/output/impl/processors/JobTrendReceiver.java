/*
 * Connects the trend-recording processors to whichever job trend data object is current. start
 * registers a listener on the job trend data property. Each change disconnects the trend data
 * receiver, the last-recording handler and the data restrictor, and then, if the new value is a
 * JobTrendDataSetter, reconnects all three to it. parametrize must supply the maximum duration
 * before any connect, because the data restrictor reads it on reconnect. shutdown removes the
 * listener and disconnects.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.JobTrendEventAdapterImpl;
import de.melvelor.register.business.jobtrend.output.impl.MachineStateAdapterImpl;
import de.melvelor.register.business.jobtrend.output.impl.TimeHandler;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntryBuilder;

import java.time.Duration;

public class JobTrendReceiver {
	
	private final Listenable<JobTrendData> jobTrendDataListenable;
	private final MachineStateAdapterImpl machineStateAdapter;
	
	private final TrendDataReceiver trendDataReceiver;
	
	private final LastRecordingHandler lastRecordingHandler;
	
	private final DataRestrictor dataRestrictor;

	/**
	 * Lets disconnect skip the parts when nothing is connected; it is set only after all three
	 * reconnects return.
	 */
	private boolean connected;
	
	private final Listenable.Listener<JobTrendData> jobTrendDataListener =
			new Listenable.Listener<JobTrendData>() {
				@Override
				public void changed(JobTrendData jobTrendData) {
					// Disconnecting first stops updates and pruning on the old data object before
					// the new one is attached; null or a read-only value leaves everything
					// disconnected.
					disconnect();
					if (jobTrendData instanceof JobTrendDataSetter) {
						reconnect((JobTrendDataSetter)jobTrendData);
					}
				}
			};
	
	public JobTrendReceiver(final Listenable<JobTrendData> jobTrendDataListenable, JobTrendEventAdapterImpl jobTrendEventAdapter
			, MachineStateAdapterImpl machineStateAdapter, MachineTrendDataEntryBuilder machineTrendDataEntryBuilder, final TimeHandler timeHandler) {
		this.jobTrendDataListenable = jobTrendDataListenable;
		this.machineStateAdapter = machineStateAdapter;
		
		this.lastRecordingHandler = new LastRecordingHandler(jobTrendEventAdapter.getTrendCompositeDataListenable(), timeHandler);
		
		this.dataRestrictor = new DataRestrictor();
		
		this.trendDataReceiver = new TrendDataReceiver(jobTrendEventAdapter, machineTrendDataEntryBuilder, timeHandler);

		this.connected = false;
	}

	private void reconnect(JobTrendDataSetter jobTrendData) {
		
		// Order of connection: receiver, last-recording handler, restrictor; disconnect goes in
		// reverse.
		trendDataReceiver.reconnect(machineStateAdapter.getSpeedMmSecListenable(), jobTrendData);
		
		lastRecordingHandler.reconnect(jobTrendData.getRecordingStartListenable(), jobTrendData);
		
		dataRestrictor.reconnect(jobTrendData);

		this.connected = true;
	}
	
	private void disconnect() {
		if (connected) {
			this.connected = false;
			dataRestrictor.disconnect();
			lastRecordingHandler.disconnect();
			trendDataReceiver.disconnect();
		}
	}
	
	public void parametrize(final Listenable<Duration> maxDurationListenable) {
		this.dataRestrictor.setParameter(maxDurationListenable);
	}
	
	public void start() {
		this.jobTrendDataListenable.addListener(jobTrendDataListener);
	}
	
	public void shutdown() {
		this.jobTrendDataListenable.removeListener(jobTrendDataListener);
		disconnect();
	}
}
