/*
 * A polling thread for one sensor. It waits for gate-info read requests from the
 * ReadRequestManager, reads raw gate data through the read proxy, and converts it into
 * SensorGateInfo using the current zero-to-first-position offset. Converted values reach
 * subscribers only between startNotification and stopNotification; otherwise they are only logged.
 * setRunning(true) must be called before start, because the loop exits as soon as it sees the flag
 * false. The offset and the notification flag are shared with the loop under this object's lock.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxy;

import org.apache.log4j.Logger;

public class GateInfoLoop extends Thread {
	
	/**
	 * Bounds each wait to one second, so a cleared running flag is noticed even when no requests
	 * arrive.
	 */
	private static final long TIME_TO_WAIT_FOR_READ_REQUEST = 1000;
	private static final Logger log = Logger.getLogger( GateInfoLoop.class );
	private final DefaultPropertyManager<SensorGateInfo> propertyManager = new DefaultPropertyManager<SensorGateInfo>( GateInfoLoop.class.getSimpleName() );
	private final ReadProxy<GateInfoTransferObject> readProxy;
	private final ReadRequestManager readRequestManager;
	private double distanceZeroToFirstPosOffsetMm;
	private boolean isPassChangesToPropertyManager = false;

	public GateInfoLoop(final ReadProxy<GateInfoTransferObject> readProxy, final int sensorIndex, final ReadRequestManager readRequestManager) {
		super( "GateInfoLoop-" + sensorIndex );
		this.readProxy = readProxy;
		this.readRequestManager = readRequestManager;
	}

	private boolean isRunning = false;

	synchronized public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	
	private synchronized boolean isRunning() {
		return isRunning;
	}
	
	public Listenable<SensorGateInfo> getSensorGateInfoListenable() {
		return propertyManager.getListenable();
	}
	
	public void startNotification( final double newDistanceZeroToFirstPosOffsetMm ) {
		synchronized( this ) {
			distanceZeroToFirstPosOffsetMm = newDistanceZeroToFirstPosOffsetMm;
			isPassChangesToPropertyManager = true;
		}
	}
	
	public void stopNotification() {
		synchronized(this) {
			propertyManager.getChangeable().initialize( false );
			isPassChangesToPropertyManager = false;
		}
	}

	@Override
	public void run() {
		for (;;) {
			if ( ! isRunning() ) {
				break;
			}
			boolean wasReadRequest;
			try {
				wasReadRequest = readRequestManager.waitUntilReadRequest(TIME_TO_WAIT_FOR_READ_REQUEST);
				if ( ! wasReadRequest ) {
					log.debug( this + ": Got no read request. Do nothing." );
					// A timeout without a request loops back to recheck the running flag.
					continue;
				}
				log.debug( this + ": Reading gate information from sensor" );
				final GateInfoTransferObject transferObject = readProxy.read();
				// Holding the lock keeps the offset and notification flag consistent for this
				// conversion, since startNotification and stopNotification change them under the
				// same lock.
				synchronized (this) {
					final SensorGateInfo sensorGateInfo = SensorGateInfoFactory.create( transferObject, distanceZeroToFirstPosOffsetMm );
					final String createdLogString = this + ": Created newly SensorGateInfo: " + sensorGateInfo + "; offset:" + distanceZeroToFirstPosOffsetMm;
					if ( isPassChangesToPropertyManager ) {
						log.debug( createdLogString + " Pass it to my property manager." );
						propertyManager.getChangeable().change( sensorGateInfo, false );
					} else {
						log.debug( createdLogString );
					}
				}
			} catch (Exception e) {
				log.error( "Caught exception", e );
			}
		}
		log.debug( "Got request to stop running. Going to die." );
	}

}
