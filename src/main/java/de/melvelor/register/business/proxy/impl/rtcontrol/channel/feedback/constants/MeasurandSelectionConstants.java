/*
 * Holds the four measurand selection codes read from the connected controller, so callers can
 * compare selection values against them. The constructor reads each code once through the
 * ReadService and logs them, and the getters only return these cached ints.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class MeasurandSelectionConstants {

	private static final Logger log = Logger.getLogger(MeasurandSelectionConstants.class);

	private final int sequential;
	private final int fix;
	private final int automatically;
	private final int byRefChannel;

	public MeasurandSelectionConstants(final ReadService readService) throws ConnectivityException {

		// The four reads run in this order; if any read throws ConnectivityException the
		// constructor fails and no instance is created.
		this.sequential = readService.doRead(ReadableInt.class, ".MEASURAND_SELECTION_SEQUENTIAL").getValue();
		this.fix = readService.doRead(ReadableInt.class, ".MEASURAND_SELECTION_FIX").getValue();
		this.automatically = readService.doRead(ReadableInt.class, ".MEASURAND_SELECTION_AUTOMATICALLY").getValue();
		this.byRefChannel = readService.doRead(ReadableInt.class, ".MEASURAND_SELECTION_BY_REFERENCE_CHANNEL").getValue();

		log.debug("MeasurandSelection Constants = { " + this + " }");
	}

	public int getSequential() {
		return this.sequential;
	}

	public int getFix() {
		return this.fix;
	}

	public int getAutomatically() {
		return this.automatically;
	}

	public int getByReferenceChannel() {
		return this.byRefChannel;
	}

	@Override
	public String toString() {
		// Used by the constructor's debug log to print all four codes in one line.
		return "sequential=" + this.sequential + ", fix=" + this.fix + ", automatically=" + this.automatically + ", byReferenceChannel=" + this.byRefChannel;
	}
}
