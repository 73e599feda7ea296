package de.melvelor.register.business.jobtrend.output.api.data;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.PrintUnitTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;

/** JobTrendData contains the Job related parameter in matching with the JobTrend data. */
public interface JobTrendData {

	/** To fill undefined Instants. */
	public static final Instant UNDEFINED = Instant.EPOCH;

	public Listenable<String> getJobNameListenable();

	/** Time the job was loaded */
	public Instant getLoaded();

	/**
	 * Set when the machine enters the producing state.
	 */
	public Listenable<Instant> getRecordingStartListenable();

	public Listenable<Duration> getFirstRecordingListenable();

	/**
	 * Set when the machine enters the finished state.
	 */
	public Listenable<Instant> getRecordingEndListenable();

	public Listenable<Duration> getLastRecordingListenable();

	/** Time the job was unloaded */
	public Listenable<Instant> getUnloadedListenable();

	public int getActivePrintUnits();

	public Map<PrintUnitHash, PrintUnitTrendData> getPrintUnitDataMap();

	/**
	 * Keys are Durations kept in sorted order, so entries come back in time order and can be read
	 * by range.
	 */
	public ConcurrentNavigableMap<Duration, MachineTrendDataEntry> getMachineTrendDataEntryMap();

}
