/*
 * Adds write access to MachineTrendData: set the first and last recording positions, add samples,
 * and read the zero value.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.MachineTrendData;

public interface MachineTrendDataSetter<UT> extends MachineTrendData<UT> {
	
	UT getZeroValue();

	void setFirstRecording(UT firstRecording);

	void setLastRecording(UT lastRecording);

	void addTrendData(UT timePoint, MachineTrendDataEntry trendData);
}
