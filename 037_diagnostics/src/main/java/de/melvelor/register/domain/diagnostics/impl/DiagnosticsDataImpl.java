/*
 * Domain-side diagnostics store that forwards every change to a persistence delegate and then
 * persists it immediately. The delegate is set by start, so any call before that dereferences
 * null. Reads rebuild session views from the delegate's Session records.
 */
package de.melvelor.register.domain.diagnostics.impl;

import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.domain.diagnostics.api.SessionData;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;
import de.melvelor.register.persistence.diagnosticsdata.generated.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class DiagnosticsDataImpl implements DiagnosticsData {
	private static final Logger log = Logger.getLogger(DiagnosticsDataImpl.class);
	/**
	 * Reused buffer that getSessionList clears and refills on each call.
	 */
	private final List<SessionData> sessionList = new ArrayList<>();
	private DiagnosticsDataDelegate delegate;

	public void start(final DiagnosticsDataDelegate paramDiagnosticDataDelegate) {
		this.delegate = paramDiagnosticDataDelegate;
	}

	public void shutdown() {
		// NOOP
	}

	/**
	 * A persistence failure is logged and swallowed, so callers of the setters never see it.
	 */
	public void storeData() {
		try {
			this.delegate.store();
		} catch (final MelvelorPersistenceException e) {
			log.error("Error while storing diagnostic data");
			e.printStackTrace();
		}
	}

	@Override
	public List<SessionData> getSessionList() {
		final Session[] sessions = this.delegate.getSessions();
		
		this.sessionList.clear();
		for (final Session session : sessions) {
			// Copies each record's fields, taking the end time from getEnde.
			SessionDataImpl sessionData = new SessionDataImpl(session.getVersion(), session.getStart());
			sessionData.setEndTime(session.getEnde());
			sessionData.setEndTriggered(session.getEndTriggered());
			sessionData.setTimeoutExceptions(session.getTimeout_exceptions());
			this.sessionList.add(sessionData);
		}
		
		// The returned list is a read-only view of the shared buffer, so a later call to
		// getSessionList changes what an earlier caller holds.
		return Collections.unmodifiableList(this.sessionList);
	}

	@Override
	public void createNewSession(String version, Date startTime) {
		this.delegate.newSession(version, startTime);
		storeData();
	}

	@Override
	public void setEndTime(Date endTime, boolean endTriggered) {
		this.delegate.setEndTime(endTime, endTriggered);
		storeData();
	}

	@Override
	public void setTimeoutExceptions(int numberTimeouts) {
		this.delegate.setTimeoutExceptions(numberTimeouts);
		storeData();
	}
}
