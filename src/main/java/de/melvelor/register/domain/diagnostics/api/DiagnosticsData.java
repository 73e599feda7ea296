/*
 * Contract for opening a session, recording its end and timeout count, and listing stored
 * sessions.
 */
package de.melvelor.register.domain.diagnostics.api;

import java.util.Date;
import java.util.List;

public interface DiagnosticsData {
	public List<SessionData> getSessionList();

	public void createNewSession(String version, Date startTime);

	public void setEndTime(Date endTime, boolean endTriggered);
	
	public void setTimeoutExceptions(int numberTimeouts);
}
