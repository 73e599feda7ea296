/*
 * Reads and writes the Diagnostics object tree as XML through XMLFileUtility. Both methods are
 * package-private, so only callers in this package, such as DiagnosticsDataDelegateImpl, can use
 * them.
 */
package de.melvelor.register.persistence.diagnosticsdata;

import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.diagnosticsdata.generated.Diagnostics;

import java.io.File;

import org.apache.log4j.Logger;

public class DiagnosticsDataPersistenceManager {
    
    private static final Logger  log = Logger.getLogger(DiagnosticsDataPersistenceManager.class);
    
    // -------------------------------------------------------------------------------------------------------
    Diagnostics  unmarshalFromFile(File file) throws PersistenceException {
        return XMLFileUtility.unmarshalFromFile(file, Diagnostics.class);        
    }

    // -------------------------------------------------------------------------------------------------------
    void store(File file, Diagnostics diagnosticData) throws Exception {
        // Any Throwable from marshalling, errors included, is logged together with the target
        // file. It is then rethrown as a plain Exception that keeps the original as its cause, so
        // store callers only have to handle Exception.
        try {
            XMLFileUtility.marshalObject(diagnosticData, file.getAbsolutePath());
        } catch (Throwable e) {
            log.error("Could not store settings to file " + file, e);
            throw new Exception("Error during diagnostics marshalling.", e);
        }            
    }
    
}
