package de.melvelor.register.domain.diagnostics.impl;

import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.domain.diagnostics.api.SessionData;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;
import de.melvelor.register.persistence.diagnosticsdata.generated.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The common part of the diagnostics function
 * 
 */
public class DiagnosticsDataImpl implements DiagnosticsData {
	private static final Logger log = Logger.getLogger(DiagnosticsDataImpl.class);
	
	private final List<SessionData> sessionList = new ArrayList<>();
	private DiagnosticsDataDelegate delegate;

	/**
	 * Public empty constructor. Used by the PlugIn Management.
	 */
	public DiagnosticsDataImpl() {
	}

	/**
	 * Start the subservice
	 * 
	 * @param paramDiagnosticDataDelegate
	 */
	public void start(DiagnosticsDataDelegate paramDiagnosticDataDelegate) {
		delegate = paramDiagnosticDataDelegate;
	}

	public void shutdown() {
	}

	/**
	 * Store the diagnostic data
	 */
	public void storeData() {
		// Store failures, including a null delegate before start, are only logged. Callers never
		// see them, and their change stays unsaved.
		try {
			delegate.store();
		} catch (Exception exception) {
			log.error("Error while storing diagnostic data", exception);
		}
	}

	@Override
	public List<SessionData> getSessionList() {
		// Requires start to have run first; otherwise the delegate is null and this call throws.
		Session[] sessions = delegate.getSessions();
		SessionDataImpl sessionData;
		
		// The same list is cleared and refilled on every call. The read-only view returned earlier
		// changes too, because it wraps this list rather than a copy.
		sessionList.clear();
		for (Session session : sessions) {
			sessionData = new SessionDataImpl(session.getVersion(), session.getStart());
			sessionData.setEndTime(session.getEnde());
			sessionData.setEndTriggered(session.getEndTriggered());
			sessionData.setTimeoutExceptions(session.getTimeout_exceptions());
			
			sessionList.add(sessionData);
		}
		
		return Collections.unmodifiableList(sessionList);
	}

	/**
	 * Create a new session in the persistence. Store the input data in the session.
	 * Produce a store of the input data in the persistence.
	 * 
	 * @param version
	 * @param startTime
	 */
	@Override
	public void createNewSession(String version, Date startTime) {
		delegate.newSession(version, startTime);
		// Every change is written at once, so each setter call triggers its own store.
		storeData();
	}

	/**
	 * Store the input values as the endtime in the persistence. 
	 * Produce a store of the input data in the persistence.
	 * 
	 * @param endTime
	 * @param endTriggered
	 */
	@Override
	public void setEndTime(Date endTime, boolean endTriggered) {
		delegate.setEndTime(endTime, endTriggered);
		storeData();
	}

	/**
	 * Store the input value as the number of timeout-exceptions in the persistence. 
	 * Produce a store of the input data in the persistence.
	 * 
	 * @param numberTimeouts
	 */
	@Override
	public void setTimeoutExceptions(int numberTimeouts) {
		delegate.setTimeoutExceptions(numberTimeouts);
		storeData();
	}
}
