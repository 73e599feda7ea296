/*
 * Holds one job's trend record. The name, recording start and end, first and last recording
 * offsets and unload time are each held in a property manager, with a listenable side for readers
 * and a changeable side for setters. It also keeps per-print-unit data and machine samples ordered
 * by Duration. Once recording end is set to anything other than UNDEFINED, setLastRecording and
 * addTrendData stop having any effect, which freezes the sample series.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.PrintUnitTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.PrintUnitTrendDataSetter;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

class JobTrendDataImpl implements JobTrendDataSetter {
	private final DefaultPropertyManager<String> jobNameManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "jobName");
	private final Instant loaded;
	private final DefaultPropertyManager<Instant> recordingStartManager;
	private final DefaultPropertyManager<Duration> firstRecordingManager;
	private final DefaultPropertyManager<Instant> recordingEndManager;
	private final DefaultPropertyManager<Duration> lastRecordingManager;
	private final DefaultPropertyManager<Instant> unloadedManager;
	private final int activePrintUnits;
	private final Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap;
	/**
	 * A skip-list map keeps samples sorted by offset and allows concurrent access; putting a
	 * sample at an existing offset replaces the old one.
	 */
	private final ConcurrentNavigableMap<Duration, MachineTrendDataEntry> machineTrendDataEntry;

	/**
	 * setJobName can run first because jobNameManager is a field initialiser and exists before the
	 * constructor body. Start, end and unloaded begin as UNDEFINED and both offsets as zero. The
	 * print-unit map is kept by reference, not copied.
	 */
	JobTrendDataImpl(String jobName, Instant jobLoaded, int activePrintUnits, Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap) {
		setJobName(jobName);
		this.loaded = jobLoaded;
		this.activePrintUnits = activePrintUnits;

		recordingStartManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "recordingStart");
		setRecordingStart(UNDEFINED);
		firstRecordingManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "firstRecording");
		setFirstRecording(Duration.ZERO);

		recordingEndManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "recordingEnd");
		setRecordingEnd(UNDEFINED);
		lastRecordingManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "lastRecording");
		setLastRecording(Duration.ZERO);

		unloadedManager = new DefaultPropertyManager<>(JobTrendDataImpl.class.getSimpleName() + "unloaded");
		setUnloaded(UNDEFINED);

		this.printUnitDataMap = printUnitDataMap;
		this.machineTrendDataEntry = new ConcurrentSkipListMap<>();
	}

	@Override
	public Listenable<String> getJobNameListenable() {
		return jobNameManager.getListenable();
	}

	@Override
	public void setJobName(String jobName) {
		jobNameManager.getChangeable().change(jobName);
	}

	/**
	 * False until setRecordingEnd stores a value other than UNDEFINED, because the constructor
	 * starts recording end at UNDEFINED.
	 */
	private boolean isRecordingEndReached() {
		return !recordingEndManager.getListenable().readAdmitNullValue().equals(JobTrendData.UNDEFINED);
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
	public Listenable<Duration> getFirstRecordingListenable() {
		return firstRecordingManager.getListenable();
	}

	@Override
	public void setFirstRecording(Duration firstRecording) {
		firstRecordingManager.getChangeable().change(firstRecording);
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
	public Listenable<Duration> getLastRecordingListenable() {
		return lastRecordingManager.getListenable();
	}

	/**
	 * Ignored once recording end is set, so the last offset stays at its value from that moment.
	 */
	@Override
	public void setLastRecording(Duration lastRecording) {
		if (isRecordingEndReached())
			return;
		lastRecordingManager.getChangeable().change(lastRecording);
	}

	@Override
	public int getActivePrintUnits() {
		return activePrintUnits;
	}

	/**
	 * Both map getters wrap the same map read-only; entries cannot be added, but the print-unit
	 * objects inside can still be changed through their setters.
	 */
	@Override
	public Map<PrintUnitHash, PrintUnitTrendData> getPrintUnitDataMap() {
		return Collections.unmodifiableMap(printUnitDataMap);
	}

	@Override
	public Map<PrintUnitHash, PrintUnitTrendDataSetter> getPrintUnitDataSetterMap() {
		return Collections.unmodifiableMap(printUnitDataMap);
	}

	/**
	 * Returned directly, so callers add to or read the live map.
	 */
	@Override
	public ConcurrentNavigableMap<Duration, MachineTrendDataEntry> getMachineTrendDataEntryMap() {
		return machineTrendDataEntry;
	}

	@Override
	public String toString() {
		return JobTrendDataImpl.class.getSimpleName()
				+ "[" + getJobNameListenable().readAdmitNullValue() + ", " + loaded + "]";
	}

	/**
	 * Dropped once recording end is set; a repeated timePoint overwrites the earlier sample.
	 */
	@Override
	public void addTrendData(Duration timePoint, MachineTrendDataEntry trendData) {
		if (isRecordingEndReached())
			return;
		machineTrendDataEntry.put(timePoint, trendData);
	}

}
