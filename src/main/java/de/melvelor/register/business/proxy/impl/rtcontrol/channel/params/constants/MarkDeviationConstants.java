/*
 * Reads the two mark deviation values from the controller once, in the constructor, and keeps them
 * as immutable shorts. If either read throws ConnectivityException, no instance is created, so
 * every instance holds both values. The debug log line records them through toString.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class MarkDeviationConstants {
	private static final Logger log = Logger
			.getLogger(MarkDeviationConstants.class);
		
	private final short useX;
	
	private final short useY;
	
	public MarkDeviationConstants(final ReadService readService) throws ConnectivityException {
		useX = readService.doRead(ReadableInt.class, ".MARK_DEVIATION_USE_X").getValue();
		useY = readService.doRead(ReadableInt.class, ".MARK_DEVIATION_USE_Y").getValue();

		log.debug("Mark Deviation Constants = { " + this + " }");
	}
	
	public short getMarkDeviationUseX() {
		return useX;
	}

	public short getMarkDeviationUseY() {
		return useY;
	}

	@Override
	public String toString() {
		return "markDeviationUseX="+useX+", markDeviationUseY="+useY;
	}
}
