/*
 * Mutable holder behind SessionData. Version and start time are fixed at construction, and the
 * remaining fields are filled by setters afterwards.
 */
package de.melvelor.register.domain.diagnostics.impl;

import de.melvelor.register.domain.diagnostics.api.SessionData;

import java.util.Date;

public class SessionDataImpl implements SessionData {

	private final String version;
	/**
	 * The Date reference is stored as given, not copied, so a caller's later changes to it show
	 * through getStartTime.
	 */
	private final Date startTime;
	/**
	 * These fields stay null, false and zero until the matching setter runs.
	 */
	private Date endTime;
	private boolean endTriggered;
	private int timeoutExceptions;

	public SessionDataImpl(final String version, final Date startTime) {
		super();
		this.version = version;
		this.startTime = startTime;
	}

	public void setEndTime(final Date endTime) {
		this.endTime = endTime;
	}

	public void setEndTriggered(final boolean endTriggered) {
		this.endTriggered = endTriggered;
	}

	public void setTimeoutExceptions(final int timeoutExceptions) {
		this.timeoutExceptions = timeoutExceptions;
	}

	@Override
	public String getVersion() {
		return this.version;
	}

	@Override
	public Date getStartTime() {
		return this.startTime;
	}

	@Override
	public Date getEndTime() {
		return this.endTime;
	}

	@Override
	public boolean getEndTriggered() {
		return this.endTriggered;
	}

	@Override
	public int getTimeoutExceptions() {
		return this.timeoutExceptions;
	}
}
