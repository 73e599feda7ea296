/*
 * Keeps one diagnostics document in memory as a list of sessions. The list is loaded from an XML
 * file through DiagnosticsDataPersistenceManager and written back to the same file. init must run
 * first, because it sets both the file and the loaded data that getSessions, newSession and store
 * read. newSession creates the session that setEndTime and setTimeoutExceptions then update, so
 * those two calls must come after it. All edits stay in memory until store is called.
 */
package de.melvelor.register.persistence.diagnosticsdata;

import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;
import de.melvelor.register.persistence.diagnosticsdata.generated.Diagnostics;
import de.melvelor.register.persistence.diagnosticsdata.generated.Session;

import java.io.File;
import java.util.Date;

public class DiagnosticsDataDelegateImpl implements DiagnosticsDataDelegate {

    private final DiagnosticsDataPersistenceManager diagnosticPersistentManager;
    
    /**
     * Set by init and reused by store, so the data is saved to the file it was read from.
     */
    private File dataFile;
    private Diagnostics diagnosticsData;
    /**
     * The session most recently created by newSession. It is also held in the loaded data's list,
     * so changes made through it are saved by store.
     */
    private Session currentSession;

    public DiagnosticsDataDelegateImpl(DiagnosticsDataPersistenceManager diagnosticPersistentManager) {
        this.diagnosticPersistentManager = diagnosticPersistentManager;
    }

    // ...............................................................................................................
    public void init(File file) throws PersistenceException {
        this.dataFile = file;
        // Replaces any data already held. Earlier unsaved changes are dropped, and currentSession,
        // if set, no longer belongs to the new list.
        this.diagnosticsData = diagnosticPersistentManager.unmarshalFromFile(file);
    }

    // ...............................................................................................................
    public Session[] getSessions() {
        return diagnosticsData.getSession();

    }

    // ...............................................................................................................
    public void store() throws Exception {
        diagnosticPersistentManager.store(dataFile, diagnosticsData);
    }

    // ...............................................................................................................
    public void newSession(String version, Date startTime) {

        currentSession = new Session();
        // getNewID shifts the existing ids before this session is added, so the new session always
        // gets id 1.
        currentSession.setId(getNewID());
        currentSession.setVersion(version);
        currentSession.setStart(startTime);

        // addSession throws IndexOutOfBoundsException once the list already holds 100 sessions.
        diagnosticsData.addSession(currentSession);

    }

    // ...............................................................................................................
    private long getNewID() {
        
        long newID = 1; // return value
        
        // getSessions returns an array built from the list, so removing sessions inside the loop
        // does not disturb the iteration.
        Session[] sessions = getSessions();
        
        for( Session session : sessions ) {
            // Each id grows by one per new session, so the id counts how many sessions ago a
            // session was the newest. For example, 100 stored sessions numbered 1 to 100 become 2
            // to 101, the one at 101 is removed, and adding the new session brings the count back
            // to 100.
            session.setId(session.getId()+1);
            if( session.getId()>100 ) {
                // maximum session length 100, recycle
                diagnosticsData.removeSession(session);
            }
        }
        return newID;
        
    }
    
    // ...............................................................................................................
    public void setEndTime(Date endTime, boolean endTriggered) {
        // Only valid after newSession, since currentSession is assigned only there.
        currentSession.setEnde(endTime);
        currentSession.setEndTriggered(endTriggered);
    }

    // ...............................................................................................................
    public void setTimeoutExceptions(int numberTimeouts) {
        currentSession.setTimeout_exceptions(numberTimeouts);
    }

}
