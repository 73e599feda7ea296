/*
 * Write side of JobTrendData, through which JobTrendDataBuilder and recording code fill in the
 * name, the recording bounds and the samples. getPrintUnitDataSetterMap exposes the print units
 * together with their setters.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.PrintUnitTrendDataSetter;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.time.Instant;
import java.util.Map;

public interface JobTrendDataSetter extends JobTrendData {
	Map<PrintUnitHash, PrintUnitTrendDataSetter> getPrintUnitDataSetterMap();

	void setJobName(String jobName);

	void setRecordingStart(Instant recordingStart);

	/**
	 * Takes a raw counter and uses it as the formats offset. The overload below takes a value that
	 * is already converted, and JobTrendDataImpl treats a null one as zero.
	 */
	void setFirstRecording(TDuration firstRecording, Integer firstformats, boolean webTransport);

	void setFirstRecording(TDuration firstRecording, Formats firstformats);

	void setRecordingEnd(Instant recordingEnd);

	void setLastRecording(TDuration lastRecording, Integer lastRecordingFormats, boolean webTransport);

	void setUnloaded(Instant jobUnloaded);

	void addTrendData(TDuration timePoint, Integer formatsCounter, MachineTrendDataEntry trendData);

	void setJobUpdate(boolean update);
}
