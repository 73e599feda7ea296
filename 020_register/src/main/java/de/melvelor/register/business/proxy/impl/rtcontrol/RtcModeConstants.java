/*
 * Reads the idle and controlling mode codes from the controller once, at construction, through the
 * given ReadService. The codes are then held as immutable shorts. If either read fails, the
 * constructor throws ConnectivityException, so no half-filled instance exists.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class RtcModeConstants {
	private static final Logger log = Logger.getLogger(RtcModeConstants.class);
	
	private final short idle;
	private final short controlling;

	public RtcModeConstants(ReadService readService)
			throws ConnectivityException {
		idle = readService.doRead(ReadableInt.class,
				".RTC_MODE_IDLE").getValue();
		controlling = readService.doRead(ReadableInt.class,
				".RTC_MODE_CONTROLLING").getValue();
		
		// Logs both values through toString, in the form "idle=a, controlling=b".
		log.debug("RtcMode Constants = { " + this + " }");
	}

	public short getIdle() {
		return idle;
	}

	public short getControlling() {
		return controlling;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("idle=").append(idle).append(", ")
				.append("controlling=").append(controlling).toString();
	}

}
