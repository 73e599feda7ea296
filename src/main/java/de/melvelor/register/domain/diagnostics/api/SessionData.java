/*
 * Read-only view of one session's version, times, end flag and timeout count.
 */
package de.melvelor.register.domain.diagnostics.api;

import java.util.Date;

public interface SessionData {

	public String getVersion();

	public Date getStartTime();

	public Date getEndTime();

	public boolean getEndTriggered();
	
	public int getTimeoutExceptions();
}
