/*
 * Reads the mark-use values for the mark and for the cylinder pulse from the controller once, in
 * the constructor, and exposes them as immutable shorts. A ConnectivityException from either read
 * aborts construction, so an instance never holds just one of the two values. The result also goes
 * to the debug log through toString.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class MarkUseConstants {
	private static final Logger log = Logger
			.getLogger(MarkUseConstants.class);
		
	private final short markUseMark;
	
	private final short markUseCylinderPulse;
	
	public MarkUseConstants(final ReadService readService) throws ConnectivityException {
		markUseMark = readService.doRead(ReadableInt.class, ".MARK_USE_MARK").getValue();
		markUseCylinderPulse = readService.doRead(ReadableInt.class, ".MARK_USE_CYLINDER_PULSE").getValue();

		log.debug("Mark Use Constants = { " + this + " }");
	}
	
	public short getMarkUseCylinderPulse() {
		return markUseCylinderPulse;
	}

	public short getMarkUseMark() {
		return markUseMark;
	}

	@Override
	public String toString() {
		return "markUseMark="+markUseMark+", markUseCylinderPulse="+markUseCylinderPulse;
	}
}
