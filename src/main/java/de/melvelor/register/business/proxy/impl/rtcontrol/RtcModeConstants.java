/*
 * Holds the two PLC-defined numeric codes for the realtime control's idle and controlling modes,
 * read once through the ReadService when the object is built and never changed afterwards.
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
	
	/**
	 * Both reads happen in the constructor, so a connectivity failure means the object is never
	 * created.
	 */
	public RtcModeConstants(ReadService readService) throws ConnectivityException {
		idle = readService.doRead(ReadableInt.class, ".RTC_MODE_IDLE").getValue();
		controlling = readService.doRead(ReadableInt.class, ".RTC_MODE_CONTROLLING").getValue();
		
		log.debug("RtcMode Constants = { "+this+" }");
	}
	
	public short getIdle() {
		return idle;
	}
	
	public short getControlling() {
		return controlling;
	}
	
	@Override
	public String toString() {
		return "idle="+idle+", controlling="+controlling;
	}
}
