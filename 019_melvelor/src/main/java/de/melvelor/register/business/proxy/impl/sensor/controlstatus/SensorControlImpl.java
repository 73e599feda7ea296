/*
 * Keeps a local copy of the command word, changes it by mask and writes the whole word through the
 * write proxy after every change; mode requests go through the same proxy.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;

import org.apache.log4j.Logger;

class SensorControlImpl implements SensorControl {
    private final static Logger log = Logger.getLogger(SensorControlImpl.class);

    private final TransferObjectWriteProxy<SensorControlTransferObject> writeProxy;

    /**
     * Starts at 0 and reflects only changes made through this instance.
     */
    private int commandValue;

    SensorControlImpl(TransferObjectWriteProxy<SensorControlTransferObject> writeProxy) {
        this.writeProxy = writeProxy;
    }

    /**
     * Synchronized on this instance, which is the object the command helpers lock, so their
     * clear-set-clear sequences stay whole. Example: 0x5 cleared with mask 0x4 becomes 0x1.
     */
    @Override
    public synchronized void clearCommandBits(int mask) throws SensorException {
        commandValue &= ~mask;

        writeCommandValue();
    }

    @Override
    public synchronized void setCommandBits(int mask) throws SensorException {
        commandValue |= mask;

        writeCommandValue();
    }

    @Override
    public synchronized void setGotoMode(GotoMode mode) throws SensorException {
        writeProxy.getTransferObject().setMode(mode.index);

        writeProxy.write();

        log.debug("Set mode to " + mode.index);
    }

    private void writeCommandValue() throws SensorException {
        writeProxy.getTransferObject().setCommand(commandValue);

        writeProxy.write();

        log.debug("Set command to 0x" + Integer.toHexString(commandValue));
    }
}
