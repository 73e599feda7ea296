/*
 * Reads one measurand lookup index value at construction and keeps it as a final short for later
 * comparisons.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

/**
 * Measurand lookup index constants read from the controller.
 */
public class MeasurandLookupIndexConstants {
	private final short notAvailable;


	public MeasurandLookupIndexConstants(final ReadService readService) throws ConnectivityException {
		// A ConnectivityException from the read propagates, so no instance exists without this
		// value; unlike its sibling classes, this class writes no debug log.
		this.notAvailable = readService.doRead(ReadableInt.class, ".MEASURAND_LOOKUP_INDEX_NOT_AVAILABLE").getValue();
	}

	public short getNotAvailable() {
		return notAvailable;
	}

	@Override
	public String toString() {
		// Prints only the one field, in the same name=value form as the sibling classes.
		return "notAvailable="+notAvailable;
	}
}
