/*
 * Watches the gate-info-update flag in operational-status updates and, whenever it toggles in
 * either direction, raises a gate-info read request on the shared ReadRequestManager to wake the
 * waiting reader. The flag starts false, so a first status with the flag true triggers a request
 * and one with it false does not.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;

import org.apache.log4j.Logger;

public class GateInfoStatusListener implements Listenable.Listener<StatusOperational> {

	private static final Logger log = Logger.getLogger( GateInfoStatusListener.class );
	private final ReadRequestManager readRequestManager;
	private boolean gateInfoUpdateState;
	
	public GateInfoStatusListener( final ReadRequestManager readRequestManager) {
		this.readRequestManager = readRequestManager;
	}

	@Override
	public void changed(StatusOperational status) {
		if ( gateInfoUpdateState != status.isGateInfoUpdate() ) {
			gateInfoUpdateState = status.isGateInfoUpdate();
			log.debug("GateInfoUpdateState changed to " + gateInfoUpdateState + ". Going to notify read request manager." );
			readRequestManager.setReadRequestForGateInfo();
		}
	}
}
