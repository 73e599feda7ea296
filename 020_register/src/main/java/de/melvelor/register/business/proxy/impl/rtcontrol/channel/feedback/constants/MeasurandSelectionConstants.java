/*
 * Reads four measurand-selection codes from the connection once, at construction, and keeps them
 * as unchanging shorts. Callers compare raw selection values read elsewhere against these codes.
 * Each code is fetched by variable name with an empty index array, so each is a single value that
 * does not depend on a channel.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class MeasurandSelectionConstants {

    private static final Logger log = Logger.getLogger(MeasurandSelectionConstants.class);

    private final short sequential;
    private final short fix;
    private final short automatically;
    private final short byRefChannel;

    /**
     * If any of the four reads throws ConnectivityException, the exception leaves the constructor,
     * so no instance exists with only some codes filled in. Each read result is narrowed with
     * shortValue() before it is stored.
     */
    public MeasurandSelectionConstants(ReadService readService) throws ConnectivityException {
        this.sequential = readService.doRead(ReadableInt.class,
                ".MEASURAND_SELECTION_SEQUENTIAL", new int[0]).getValue().shortValue();
        this.fix = readService.doRead(ReadableInt.class,
                ".MEASURAND_SELECTION_FIX", new int[0]).getValue().shortValue();
        this.automatically = readService.doRead(ReadableInt.class,
                ".MEASURAND_SELECTION_AUTOMATICALLY", new int[0]).getValue().shortValue();
        this.byRefChannel = readService.doRead(ReadableInt.class,
                ".MEASURAND_SELECTION_BY_REFERENCE_CHANNEL", new int[0]).getValue().shortValue();
        // Logs all four codes through toString only after every field has been assigned.
        log.debug("MeasurandSelection Constants = { " + this + " }");
    }

    public short getSequential() {
        return sequential;
    }

    public short getFix() {
        return fix;
    }

    public short getAutomatically() {
        return automatically;
    }

    public short getByReferenceChannel() {
        return byRefChannel;
    }

    @Override
    public String toString() {
        // Used by the constructor's debug line as well as by callers, so it must only read the
        // final fields.
        return "sequential=" + sequential + ", " +
                "fix=" + fix + ", " +
                "automatically=" + automatically + ", " +
                "byReferenceChannel=" + byRefChannel;
    }
}
