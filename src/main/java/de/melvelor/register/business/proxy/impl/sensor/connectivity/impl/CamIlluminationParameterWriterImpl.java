/*
 * Wraps a single WriteIlluminationProxy and exposes it in two ways: getIlluminationWriteProxy
 * hands it out so a caller can fill in its transfer object, and write forwards to it. The set and
 * unset methods pass the connection's WriteService on to it; CommunicationProxyImpl calls them
 * from its PLC connection methods.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CamIlluminationParameterWriter;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.WriteIlluminationTransferObject;

/**
 * @see {@link CamIlluminationParameterWriter}
 */
public class CamIlluminationParameterWriterImpl implements CamIlluminationParameterWriter
{
    private final WriteIlluminationProxy writeIlluminationProxy;

    CamIlluminationParameterWriterImpl(WriteIlluminationProxy writeIlluminationProxy)
    {
        this.writeIlluminationProxy = writeIlluminationProxy;
    }

    @Override
    public TransferObjectWriteProxy<WriteIlluminationTransferObject> getIlluminationWriteProxy()
    {
        return writeIlluminationProxy;
    }

    /**
     * This reaches the same proxy that getIlluminationWriteProxy returns, so it sends whatever the
     * caller last put into that proxy's transfer object.
     */
    @Override
    public void write() throws SensorException
    {
        writeIlluminationProxy.write();
    }

    void set(WriteService writeService)
    {
        writeIlluminationProxy.set(writeService);
    }

    void unset()
    {
        writeIlluminationProxy.unset();
    }
}
