/*
 * Reads the X and Y mark-deviation selector values once through ReadService and keeps them as
 * final shorts for the object's lifetime. PrintUnitChannelSideView returns Y under PIV and X
 * otherwise.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class MarkDeviationConstants {
	private static final Logger log = Logger.getLogger(MarkDeviationConstants.class);
	
	private final short useX;
	private final short useY;

	/**
	 * X is read before Y; if either read throws ConnectivityException, the exception propagates
	 * and no instance is created.
	 */
	public MarkDeviationConstants(final ReadService readService) throws ConnectivityException {
		this.useX = ((ReadableInt) readService.doRead(ReadableInt.class, ".MARK_DEVIATION_USE_X")).getValue();
		this.useY = ((ReadableInt) readService.doRead(ReadableInt.class, ".MARK_DEVIATION_USE_Y")).getValue();
		// The debug line uses toString, so both fields are already assigned when it runs.
		log.debug("Mark Deviation Constants = { "+this+" }");
	}

	public short getMarkDeviationUseX() {
		return useX;
	}

	public short getMarkDeviationUseY() {
		return useY;
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append("markDeviationUseX=").append(useX).append(", ")
			.append("markDeviationUseY=").append(useY)
		.toString();
	}
}
