/*
 * Records one job's machine trend along three axes at once: elapsed time, continuous formats and
 * distance. Each sample passes through FormatsBuilder and then MeterBuilder, so one raw counter
 * drives all three axes. Sorted adjuster maps link the axes, mapping time to meter, formats to
 * time and meter to formats. Name, recording start and end, unload time and update flag live in
 * property managers so listeners see changes. Once a recording end is set, new samples and
 * last-recording updates are dropped.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.MachineTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.PrintUnitTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.PrintUnitTrendDataSetter;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.time.Instant;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

class JobTrendDataImpl implements JobTrendDataSetter {
	/**
	 * Read once when the class loads; when the system property is "true", addTrendData stores
	 * nothing.
	 */
	private static final boolean trenddataFake = Boolean.valueOf(System.getProperty("melvelor.trenddata.fake", "false"));

	private final DefaultPropertyManager<String> jobNameManager;
	private final Instant loaded;
	private final DefaultPropertyManager<Instant> recordingStartManager;
	private final DefaultPropertyManager<Instant> recordingEndManager;
	private final DefaultPropertyManager<Instant> unloadedManager;
	private final DefaultPropertyManager<Boolean> updateManager;
	private final int activePrintUnits;
	private final Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap;
	/**
	 * ConcurrentSkipListMap keeps keys sorted by their natural order, so TDuration, Formats and
	 * Meter keys must be Comparable. Readers can navigate key ranges while samples are being
	 * added.
	 */
	private final ConcurrentNavigableMap<TDuration, Meter> timeAdjusterMap;
	private final MachineTrendDataImpl<TDuration> timeMachineTrendData;
	private final ConcurrentNavigableMap<Formats, TDuration> formatsAdjusterMap;
	private final MachineTrendDataImpl<Formats> formatMachineTrendData;
	private final ConcurrentNavigableMap<Meter, Formats> distanceAdjusterMap;
	private final MachineTrendDataImpl<Meter> distanceMachineTrendData;

	private final FormatsBuilder formatsBuilder;
	private final MeterBuilder meterBuilder;

	JobTrendDataImpl(FormatsBuilder formatsBuilder, MeterBuilder meterBuilder, String jobName, Instant jobLoaded,
			int activePrintUnits, Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap) {
		this.formatsBuilder = formatsBuilder;
		this.meterBuilder = meterBuilder;

		// The manager has to exist before setJobName, which writes through it.
		jobNameManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "-jobName");
		setJobName(jobName);
		loaded = jobLoaded;

		this.activePrintUnits = activePrintUnits;

		// The timestamps start as UNDEFINED and the update flag as false. isRecordingEndReached
		// depends on recordingEnd staying UNDEFINED until recording stops.
		recordingStartManager = new DefaultPropertyManager<>(MachineTrendDataImpl.class.getSimpleName() + "-recordingStart");
		setRecordingStart(UNDEFINED);
		recordingEndManager = new DefaultPropertyManager<>(MachineTrendDataImpl.class.getSimpleName() + "-recordingEnd");
		setRecordingEnd(UNDEFINED);
		unloadedManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "-unloaded");
		setUnloaded(UNDEFINED);
		updateManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "-update");
		setJobUpdate(false);

		this.printUnitDataMap = printUnitDataMap;

		timeAdjusterMap = new ConcurrentSkipListMap<>();
		// Each axis is given the NULL value of its own unit.
		timeMachineTrendData = new MachineTrendDataImpl<>(TDuration.NULL);
		formatsAdjusterMap = new ConcurrentSkipListMap<>();
		formatMachineTrendData = new MachineTrendDataImpl<>(Formats.NULL);
		distanceAdjusterMap = new ConcurrentSkipListMap<>();
		distanceMachineTrendData = new MachineTrendDataImpl<>(Meter.NULL);
	}

	/**
	 * Becomes true once any value other than UNDEFINED has been written as the recording end.
	 */
	private boolean isRecordingEndReached() {
		return !recordingEndManager.getListenable().readAdmitNullValue().equals(JobTrendData.UNDEFINED);
	}

	@Override
	public Listenable<String> getJobNameListenable() {
		return jobNameManager.getListenable();
	}

	@Override
	public void setJobName(String jobName) {
		jobNameManager.getChangeable().change(jobName);
	}

	@Override
	public Instant getLoaded() {
		return loaded;
	}

	@Override
	public Listenable<Instant> getUnloadedListenable() {
		return unloadedManager.getListenable();
	}

	@Override
	public void setUnloaded(Instant jobUnloaded) {
		unloadedManager.getChangeable().change(jobUnloaded);
	}

	@Override
	public Listenable<Instant> getRecordingStartListenable() {
		return recordingStartManager.getListenable();
	}

	@Override
	public void setRecordingStart(Instant recordingStart) {
		recordingStartManager.getChangeable().change(recordingStart);
	}

	@Override
	public void setFirstRecording(TDuration firstRecording, Integer firstformats, boolean webTransport) {
		// Using the first counter as the offset makes the first formats value 0 on a fresh
		// builder. With web transport this gives 100-100=0, and without it the initial Formats is
		// also created as 100-100.
		formatsBuilder.setFormatOffset(firstformats);
		setFirstRecording(firstRecording, formatsBuilder.build(firstformats, webTransport));
	}

	@Override
	public void setFirstRecording(TDuration firstRecording, Formats firstformats) {
		timeMachineTrendData.setFirstRecording(firstRecording);
		// When formats is null, each axis falls back to its own zero value, and no meter is built.
		formatMachineTrendData.setFirstRecording(firstformats != null ? firstformats : formatMachineTrendData.getZeroValue());
		distanceMachineTrendData.setFirstRecording(
				firstformats != null ? meterBuilder.build(firstformats) : distanceMachineTrendData.getZeroValue());
	}

	@Override
	public Listenable<Instant> getRecordingEndListenable() {
		return recordingEndManager.getListenable();
	}

	@Override
	public void setRecordingEnd(Instant recordingEnd) {
		recordingEndManager.getChangeable().change(recordingEnd);
	}

	@Override
	public void setJobUpdate(boolean update) {
		updateManager.getChangeable().change(update);
	}

	@Override
	public Listenable<Boolean> getJobUpdateListenable() {
		return updateManager.getListenable();
	}

	@Override
	public void setLastRecording(TDuration lastRecording, Integer lastRecordingFormats, boolean webTransport) {
		// After the recording end, the last-recording marks stay as they were.
		if (isRecordingEndReached()) {
			return;
		}

		timeMachineTrendData.setLastRecording(lastRecording);

		// Each build call advances the builder's transport and wrap tracking, so the order of the
		// calls matters.
		final Formats formats = formatsBuilder.build(lastRecordingFormats, webTransport);
		formatMachineTrendData.setLastRecording(formats);

		distanceMachineTrendData.setLastRecording(meterBuilder.build(formats));
	}

	@Override
	public int getActivePrintUnits() {
		return activePrintUnits;
	}

	@Override
	public Map<PrintUnitHash, PrintUnitTrendData> getPrintUnitDataMap() {
		// Returns a read-only view of the live map. Changes made through the returned print-unit
		// objects still affect this data.
		return Collections.unmodifiableMap(printUnitDataMap);
	}

	@Override
	public Map<PrintUnitHash, PrintUnitTrendDataSetter> getPrintUnitDataSetterMap() {
		return Collections.unmodifiableMap(printUnitDataMap);
	}

	@Override
	public ConcurrentNavigableMap<TDuration, Meter> getTimeAdjusterMap() {
		return timeAdjusterMap;
	}

	@Override
	public MachineTrendData<TDuration> getTimeMachineTrendData() {
		return timeMachineTrendData;
	}

	@Override
	public ConcurrentNavigableMap<Formats, TDuration> getFormatsAdjusterMap() {
		return formatsAdjusterMap;
	}

	@Override
	public ConcurrentNavigableMap<Meter, Formats> getDistanceAdjusterMap() {
		return distanceAdjusterMap;
	}

	@Override
	public MachineTrendData<Formats> getFormatMachineTrendData() {
		return formatMachineTrendData;
	}

	@Override
	public MachineTrendData<Meter> getDistanceMachineTrendData() {
		return distanceMachineTrendData;
	}

	@Override
	public void addTrendData(TDuration timePoint, Integer formatsCounter, MachineTrendDataEntry trendData) {
		if (trenddataFake) {
			return;
		}
		if (isRecordingEndReached()) {
			return;
		}

		// The builder runs for every sample that passes both checks. This keeps transport gaps and
		// counter wraps tracked even when the formats value repeats.
		final Formats formats = formatsBuilder.build(formatsCounter, trendData.isWebTransport());
		final Meter meter = meterBuilder.build(formats);

		// Every sample goes onto the time axis, and timeAdjusterMap replaces any earlier meter
		// stored at the same time point.
		timeAdjusterMap.put(timePoint, meter);
		timeMachineTrendData.addTrendData(timePoint, trendData);

		// Only the first sample for each formats value is kept. While the web stands still and
		// formats stays frozen, samples at 1 s and 2 s both at formats 50 leave formats 50 mapped
		// to 1 s. The distance axis below applies the same first-wins rule to each meter value.
		if (!formatMachineTrendData.getMachineTrendDataMap().containsKey(formats)) {
			formatsAdjusterMap.put(formats, timePoint);
			formatMachineTrendData.addTrendData(formats, trendData);
		}
		if (!distanceMachineTrendData.getMachineTrendDataMap().containsKey(meter)) {
			distanceAdjusterMap.put(meter, formats);
			distanceMachineTrendData.addTrendData(meter, trendData);
		}
	}

	@Override
	public String toString() {
		return JobTrendDataImpl.class.getSimpleName() + "[" + getJobNameListenable().readAdmitNullValue() + ", " + loaded + "]";
	}
}
