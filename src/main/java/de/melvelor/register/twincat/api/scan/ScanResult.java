package de.melvelor.register.twincat.api.scan;

/**
 * Marker interface for a result of scanning the modules available to be
 * configured in the TcXaeShell.
 * 
 * 
 */
public interface ScanResult {

}
