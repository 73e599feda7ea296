/*
 * Implements the control channel by writing through a proxy's transfer object. A mode change sets
 * the mode field; a command change recomputes the local word and copies all of it in; each is
 * followed by write(). All three public methods are synchronized on this instance, so concurrent
 * set and clear calls cannot interleave their read-modify-write of commandValue with the write.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

/**
 * Keeps the whole command word locally and rewrites all of it on every change.
 */
class SensorControlImpl implements SensorControl {

	private static final Logger logger = Logger
			.getLogger(SensorControlImpl.class);

	/**
	 * Starts at 0. It is updated before the write, so a failing write leaves it changed locally.
	 */
	private int commandValue;
	private final TransferObjectWriteProxy<SensorControlTransferObject> writeProxy;

	private final String representation;

	SensorControlImpl(int sensorIndex,
			TransferObjectWriteProxy<SensorControlTransferObject> writeProxy) {
	    // Built once, e.g. sensor index 3 gives "SensorControlImpl[3]", and used as the prefix of
	    // every debug line.
	    representation = SensorControlImpl.class.getSimpleName() + "["
			+ sensorIndex + "]";
		this.writeProxy = writeProxy;
	}

	/**
	 * Synchronized on this, the same object the command classes lock, so those outer locks nest
	 * here.
	 */
	@Override
	public synchronized void clearCommandBits(int clearBits)
			throws SensorException {
		commandValue &= ~clearBits;
		// The word is written even when clearBits changes nothing, e.g. clearing 0x4 from 0x1
		// still sends 0x1.
		writeCommandValue();
	}

	@Override
	public synchronized void setCommandBits(int setBits) throws SensorException {
		commandValue |= setBits;
		writeCommandValue();
	}

	@Override
	public synchronized void setGotoMode(GotoMode gotoMode)
			throws SensorException {
		// The guard avoids building the message string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(this + " setting GoToMode to:" + gotoMode);
		}
		writeProxy.getTransferObject().setMode(gotoMode.index);
		writeProxy.write();
		if (logger.isDebugEnabled()) {
			logger.debug(this + " written to mode:" + gotoMode);
		}
	}

	/**
	 * Called only from the synchronized set and clear methods, so it always runs under this
	 * object's lock.
	 */
	private void writeCommandValue() throws SensorException {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " setting command to 0x"
					+ Integer.toHexString(commandValue));
		}
		// The int is widened to long. The highest constant is 0x00400000, so the sign bit is never
		// set.
		writeProxy.getTransferObject().setCommand(commandValue);
		writeProxy.write();
		if (logger.isDebugEnabled()) {
			logger.debug(this + " written to 0x"
					+ Integer.toHexString(commandValue));
		}
	}

	@Override
	public String toString() {
		return representation;
	}
}
