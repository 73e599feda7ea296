/*
 * Wraps a gate status transfer object and turns each of its three raw gate words into a
 * GateStatusImpl on request, building a new object from the current value on every call.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.GateStatusTransferObject;
import de.melvelor.register.machine.functioncontrol.register.feedback.GateStatus;

public class GateStatusReader {

    private final GateStatusTransferObject transferObject;

    /**
     * Package-private, so instances are made inside this package, as ChannelProcessDataReader
     * does.
     */
    GateStatusReader(GateStatusTransferObject transferObject) {
        this.transferObject = transferObject;
    }

    public GateStatus getSeqReferenceMarkStatus() {
        return new GateStatusImpl(this.transferObject.getSeqReferenceMarkStatus());
    }

    public GateStatus getFixReferenceMarkStatus() {
        return new GateStatusImpl(this.transferObject.getFixReferenceMarkStatus());
    }

    public GateStatus getMeasuringMarkStatus() {
        return new GateStatusImpl(this.transferObject.getMeasuringMarkStatus());
    }
}
