/*
 * Reads the four measurand-selection codes from the controller once and holds them so channel
 * readers can turn raw selection values into enums. ChannelProcessDataReader uses sequential and
 * fix for the active selection, and all four for the selection mode.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants;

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

    public MeasurandSelectionConstants(ReadService readService)
            throws ConnectivityException {
        this.sequential = readService.doRead(ReadableInt.class, ".MEASURAND_SELECTION_SEQUENTIAL")
                .getValue();
        this.fix = readService.doRead(ReadableInt.class, ".MEASURAND_SELECTION_FIX")
                .getValue();
        this.automatically = readService.doRead(ReadableInt.class, ".MEASURAND_SELECTION_AUTOMATICALLY")
                .getValue();
        this.byRefChannel = readService.doRead(ReadableInt.class,
                ".MEASURAND_SELECTION_BY_REFERENCE_CHANNEL").getValue();
        // Logged only after all four reads succeed, since toString prints every field. A
        // ConnectivityException from any read skips the log and aborts construction.
        log.debug("MeasurandSelection Constants = { " + this + " }");
    }

    public short getSequential() {
        return this.sequential;
    }

    public short getFix() {
        return this.fix;
    }

    public short getAutomatically() {
        return this.automatically;
    }

    public short getByReferenceChannel() {
        return this.byRefChannel;
    }

    @Override
    public String toString() {
        return "sequential=" + this.sequential + ", " +
                "fix=" + this.fix + ", " +
                "automatically=" + this.automatically + ", " +
                "byReferenceChannel=" + this.byRefChannel;
    }
}
