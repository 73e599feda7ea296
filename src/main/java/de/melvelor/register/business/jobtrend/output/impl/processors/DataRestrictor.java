/*
 * Prunes trend data older than a configured maximum duration, on one daemon thread, once a minute.
 * Each run removes the oldest time-keyed samples while the first key plus the maximum lies before
 * the last recording. For each removed sample it follows the time adjuster map to a meter key and
 * the distance adjuster map to a formats key, then removes that meter sample and every formats
 * sample up to that key. After each removal the first recording positions move to the new earliest
 * keys. setParameter must run before reconnect, which reads the maximum for the initial delay.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class DataRestrictor {

	private static Logger logger = Logger.getLogger(DataRestrictor.class);
	
	/**
	 * The first failure after a reconnect is logged with its stack trace and later ones only by
	 * message; reconnect clears the flag.
	 */
	private final AtomicBoolean exceptionLogged = new AtomicBoolean(false);
	
	private Listenable<Duration> maxDurationListenable;
	private final ScheduledExecutorService executor;
	private ScheduledFuture<?> future;
	
	/**
	 * Daemon threads keep the scheduler from holding the JVM open.
	 */
	private static final ThreadFactory threadFactory =
		new ThreadFactory() {					
			@Override
			public Thread newThread(Runnable runnable) {
				final Thread thread = new Thread(runnable, DataRestrictor.class.getSimpleName());
				thread.setDaemon(true);
				return thread;
			}
		};
	
	DataRestrictor() {
		// A single executor serves every reconnect; disconnect cancels only the scheduled task.
		this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
	}
	
	void setParameter(Listenable<Duration> maxDurationListenable) {
		this.maxDurationListenable = maxDurationListenable;
	}
	
	@SuppressWarnings("rawtypes")
	void reconnect(final JobTrendDataSetter jobTrendData) {
		exceptionLogged.set(false);
		final Runnable runnable = new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					final ConcurrentNavigableMap<TDuration, MachineTrendDataEntry> timeMachineMap =  jobTrendData.getTimeMachineTrendData().getMachineTrendDataMap();
					final ConcurrentNavigableMap<Formats, MachineTrendDataEntry> formatsMachineMap = jobTrendData.getFormatMachineTrendData().getMachineTrendDataMap();
					final ConcurrentNavigableMap<Meter, MachineTrendDataEntry> distanceMachineMap = jobTrendData.getDistanceMachineTrendData().getMachineTrendDataMap();
					
					// There is nothing to prune, and firstKey below would throw
					// NoSuchElementException on an empty map.
					if (timeMachineMap.isEmpty()) {
						return;
					}

					// Sizes before pruning, logged next to the sizes after it.
					final int dSize = timeMachineMap.size();
					final int mSize = distanceMachineMap.size();
					final int fSize = formatsMachineMap.size();

					final TDuration lastRecording = jobTrendData.getTimeMachineTrendData().getLastRecordingListenable().readAdmitNullValue();
					// Read inside the task, so each run uses the current maximum.
					final TDuration maxDuration = new TDuration(maxDurationListenable.readAdmitNullValue());
					int counter = 0;
					while (true) {
						final TDuration firstDurationKey = timeMachineMap.firstKey();

						Map.Entry<TDuration, MachineTrendDataEntry> deletedDurationEntry = null;
						// Example: first key 10 s, maximum 60 s and last recording 75 s give 70 s
						// < 75 s, so the sample is removed; with a first key of 20 s the sum of 80
						// s is not smaller and the sample stays.
						if (firstDurationKey.plus(maxDuration).smaller(lastRecording)) {
							final Meter meterToDelete;
							// Polling the sample and removing its adjuster link happen together
							// under the time map's lock, for any other code that locks the same
							// map.
							synchronized (timeMachineMap) {
								deletedDurationEntry =
									jobTrendData.getTimeMachineTrendData().getMachineTrendDataMap().pollFirstEntry();
								// A null meter means no distance sample is linked to this time
								// key, so distance and formats pruning are skipped.
								meterToDelete = jobTrendData.getTimeAdjusterMap().remove(deletedDurationEntry.getKey());
							}
							
							Formats formatsToDelete = null;
							if (meterToDelete != null) {
								synchronized (distanceMachineMap) {
									if (distanceMachineMap.containsKey(meterToDelete)) {
										distanceMachineMap.remove(meterToDelete);
										formatsToDelete = jobTrendData.getDistanceAdjusterMap().remove(meterToDelete);
									}
								}
							}
							
							if (formatsToDelete != null) {
								synchronized (formatsMachineMap) {
									// The loop breaks only on a key strictly greater, so keys
									// equal to formatsToDelete are removed as well: with keys 3,
									// 5, 8 and a limit of 5, keys 3 and 5 go.
									while (! formatsMachineMap.isEmpty()) {
										final Formats formatsKey = formatsMachineMap.firstKey();
										if (formatsKey.greater(formatsToDelete)) {
											break;
										} else {
											formatsMachineMap.remove(formatsKey);
											jobTrendData.getFormatsAdjusterMap().remove(formatsKey);
										}
									}
								}
							}
						}
						// The first recording positions move only after a removal; null is passed
						// for formats once that map is empty.
						if (deletedDurationEntry != null) {
							final Formats firstFormatsKey = formatsMachineMap.isEmpty() ? null : formatsMachineMap.firstKey();
							jobTrendData.setFirstRecording(timeMachineMap.firstKey(), firstFormatsKey);
						}
						
						// A run ends at the first sample still within the limit.
						if (deletedDurationEntry == null) {
							if (logger.isDebugEnabled()) {
								logger.debug("duration["+dSize+", "+timeMachineMap.size()+"], meter["+mSize+", "+distanceMachineMap.size()+"], formats["+fSize+", "+formatsMachineMap.size()+"]");
							}
							break;
						}
						// Pauses 5 ms after every 10 removals so a large backlog does not hold the
						// thread and the locks without a break.
						if (++counter == 10) {
							counter = 0;
							Thread.currentThread().sleep(5);
						}
					}
				} catch (Throwable exception) {
					if (! exceptionLogged.get()) {
						logger.error("", exception);
						exceptionLogged.set(true);
					} else {
						logger.error("Probably repeated exception: " + exception.getMessage());
					}
				}
			}
		};
		// The first run waits for the maximum duration and later runs follow every minute;
		// maxDurationListenable is still null here unless setParameter has been called.
		final Duration initialDelay = maxDurationListenable.readAdmitNullValue();
		future = executor.scheduleAtFixedRate(runnable, initialDelay.toMillis(), Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS);
	}
	
	void disconnect() {
		if (future == null) {
			return;
		}
		if (! future.isDone()) {
			// cancel(false) lets a run that is in progress finish and starts no new ones.
			future.cancel(false);
		}
	}
}
