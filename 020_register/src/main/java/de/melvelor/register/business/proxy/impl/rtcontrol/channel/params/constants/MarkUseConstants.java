/*
 * Reads the mark-use values for mark and for cylinder pulse once through ReadService and caches
 * them as final shorts. Nothing is re-read later, so changes made on the read side after
 * construction are not reflected.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class MarkUseConstants {
	private static final Logger log = Logger.getLogger(MarkUseConstants.class);
	
	private final short markUseMark;
	private final short markUseCylinderPulse;

	/**
	 * The mark value is read first, then the cylinder pulse value; a ConnectivityException from
	 * either read aborts construction.
	 */
	public MarkUseConstants(final ReadService readService) throws ConnectivityException {
		this.markUseMark = ((ReadableInt) readService.doRead(ReadableInt.class, ".MARK_USE_MARK")).getValue();
		this.markUseCylinderPulse = ((ReadableInt) readService.doRead(ReadableInt.class, ".MARK_USE_CYLINDER_PULSE")).getValue();
		// Logging only after both assignments ensures toString prints the values actually read.
		log.debug("Mark Use Constants = { "+this+" }");
	}

	public short getMarkUseCylinderPulse() {
		return markUseCylinderPulse;
	}

	public short getMarkUseMark() {
		return markUseMark;
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append("markUseMark=").append(markUseMark).append(", ")
			.append("markUseCylinderPulse=").append(markUseCylinderPulse)
		.toString();
	}
}
