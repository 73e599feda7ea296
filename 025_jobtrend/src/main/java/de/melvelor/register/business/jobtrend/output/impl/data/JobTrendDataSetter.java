/*
 * Writable view of JobTrendData for this package. It adds setters for the observable job fields,
 * mutable per-print-unit data and appending machine samples.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.PrintUnitTrendDataSetter;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;

public interface JobTrendDataSetter extends JobTrendData {

	Map<PrintUnitHash, PrintUnitTrendDataSetter> getPrintUnitDataSetterMap();

	void setJobName(String jobName);

	void setRecordingStart(Instant recordingStart);

	void setFirstRecording(Duration firstRecording);

	void setRecordingEnd(Instant recordingEnd);

	void setLastRecording(Duration lastRecording);

	void setUnloaded(Instant jobUnloaded);

	/**
	 * Samples are keyed by Duration, and JobTrendDataImpl ignores them after recording end is set.
	 */
	void addTrendData(Duration timePoint, MachineTrendDataEntry machineTrendDataEntry);

}
