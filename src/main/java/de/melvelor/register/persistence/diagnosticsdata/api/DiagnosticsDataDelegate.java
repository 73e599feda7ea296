/*
 * Declares the session operations callers use on the diagnostics store: listing sessions, starting
 * one, recording its end and timeout count, and saving. Loading is not part of it, so an
 * implementation has to be prepared by other means before these are called, as
 * DiagnosticsDataDelegateImpl is with init.
 */
package de.melvelor.register.persistence.diagnosticsdata.api;

import de.melvelor.register.persistence.diagnosticsdata.generated.Session;

import java.util.Date;

public interface DiagnosticsDataDelegate {

    // ...............................................................................................................
    public void store() throws Exception;

    // ...............................................................................................................
    public Session[] getSessions();

    // ...............................................................................................................
    public void newSession(String version, Date startTime);
    
    // ...............................................................................................................
    public void setEndTime(Date endTime, boolean endTriggered);

    // ...............................................................................................................
    public void setTimeoutExceptions(int numberTimeouts);
    
}
