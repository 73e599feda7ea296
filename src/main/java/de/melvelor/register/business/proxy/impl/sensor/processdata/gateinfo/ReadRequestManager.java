package de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo;

import org.apache.log4j.Logger;

/**
 * Abstraction for manager who acts as proxy between read request
 * and the reading of the information.
 * 
 *
 */
public class ReadRequestManager {

	private static final Logger log = Logger.getLogger( ReadRequestManager.class );
	private final String textualRepresentation;
	private boolean isGateInfoReadRequest = false;

	public ReadRequestManager( int sensorIndex ) {
		textualRepresentation = "[ReadRequestManager(sensorIndex=" + sensorIndex + ")]";
	}

	/**
	 * Wait at most until timeoutMillis milliseconds for a read request.
	 * Return immediately if there is an outstanding read request.
	 * Forget any read requests that will be indicated with return value <code>true</code>.
	 * @param timeoutMillis number of milliseconds to wait for a read request.
	 * @return <code>true</code> if there was a read request.
	 *         <code>false</code> if not.
	 */
	synchronized boolean waitUntilReadRequest( final long timeoutMillis ) {
		// A pending request skips the wait. A timeout, a notify or an interrupt all end in the
		// same check of the flag.
		if ( ! isGateInfoReadRequest ) {
			try {
				wait( timeoutMillis );
			} catch (InterruptedException e) {
				// The interrupt is only logged, and the thread's interrupt status stays cleared.
				log.error( "Caught exception", e );
			}
		}
		final boolean result = isGateInfoReadRequest; 
		// Consuming the flag folds several requests made before one read into a single read.
		isGateInfoReadRequest = false;
		log.debug( this + ": waitUntilReadRequest returns " + result );
		return result;
	}

	synchronized void setReadRequestForGateInfo() {
		log.debug( this + ": Received read request" );
		isGateInfoReadRequest = true;
		notifyAll();
	}
	
	public String toString() {
		return textualRepresentation;
	}
}
