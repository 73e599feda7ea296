package de.melvelor.connectivity.twincat.ads;

import de.beckhoff.jni.JNIByteBuffer;
import de.beckhoff.jni.JNILong;
import de.beckhoff.jni.tcads.AdsCallDllFunction;
import de.beckhoff.jni.tcads.AdsNotificationAttrib;
import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An ADS connection to a single ADS device.
 * Can be distinguished from other connections by a combination of NetId and AmsNetPort.
 * Despite it's name, this class does not physically open an ADS connection, but rather offers methods to send commands to an ADS device.
 */
public class AdsConnection {

	private static final Logger log = Logger.getLogger(AdsConnection.class);

	private final CallbackDispatcher callbackDispatcher;

	private final AmsAddr amsAddr;

	private final MemoryLayout memoryLayout;

	private boolean isErrorLoggingEnabled = true;

	/**
	 * Configures whether this connection should log all errors using log.error() (true) or only using log.debug() (false).
	 */
	public void setIsErrorLogingEnabled(boolean isErrorLoggingEnabled) {
		this.isErrorLoggingEnabled=isErrorLoggingEnabled;
	}

	/**
	 * When error logging is disabled, errors are logged at debug level only. The callers still
	 * throw the exception.
	 */
	private void logError(String msg) {
		if (isErrorLoggingEnabled) {
			log.error(msg);
		}
		else {
			log.debug(msg);
		}
	}

	/**
	 * This constructor is package-private, so connections are obtained through
	 * AdsClient.createConnection.
	 */
	AdsConnection(AmsAddr amsAddr, MemoryLayout memoryLayout, CallbackDispatcher callbackDispatcher) {
		this.amsAddr=amsAddr;
		this.memoryLayout = memoryLayout;
		this.callbackDispatcher=callbackDispatcher;
	}

	/**
	 * Adds the specified listener to receive events from this ads client.
	 */
	public void addListener(AdsConnectionCallbackListener listener) {
		log.debug("Entered addListener()");
		try {
			// The listener is stored in the shared dispatcher under this connection's AmsAddr.
			this.callbackDispatcher.addListener(this.amsAddr, listener);
		}
		finally {
			log.debug("Exited addListener()");
		}
	}

	/**
	 * Removes the specified listener.
	 */
	public void removeListener(AdsConnectionCallbackListener listener) {
		log.debug("Entered removeListener()");
		try {
			this.callbackDispatcher.removeListener(this.amsAddr, listener);
		}
		finally {
			log.debug("Exited removeListener()");
		}
	}

	/**
	 * Registers a callback.
	 * @param userId A user-defined ID that is supplied as a parameter when the callback
	 * is triggered.
	 * @param indexGroup ADS command parameter
	 * @param indexOffset ADS command parameter
	 * @param length ADS command parameter
	 * @return the callback handle that is needed to unregister the callback again.
	 */
	public long registerCallback(long indexGroup, long indexOffset, long length, long userId) throws SystemException {
		log.debug("Entered registerCallback(userId=" + userId + ")");
		try {
			AdsNotificationAttrib lAdsNotificationAttrib = new AdsNotificationAttrib();
			// The transmission mode, cycle time and maximum delay below are fixed for every
			// notification; only the length varies per call.
			lAdsNotificationAttrib.setCbLength(length);
			// ADS transmission mode of the notification
			lAdsNotificationAttrib.setNTransMode(4);
			lAdsNotificationAttrib.setNCycleTime(10000);
			lAdsNotificationAttrib.setNMaxDelay(2000000);
			JNILong lNotification = new JNILong();
			long nErr = AdsCallDllFunction.adsSyncAddDeviceNotificationReq(this.amsAddr, indexGroup, indexOffset, lAdsNotificationAttrib, userId, lNotification);
			if (nErr != 0) {
				String errMsg = "Calling adsSyncAddDeviceNotificationReq failed " + nErr;
				logError(errMsg);
				throw new SystemException(errMsg);
			}
			// This handle is the only way to remove the notification later; pass it to
			// unregisterCallback on this connection.
			return lNotification.getLong();
		}
		finally {
			log.debug("Exited registerCallback(userId=" + userId + ")");
		}
	}

	/**
	 * Unregisters a callback.
	 * @param notificationHandle The handle of the notification that is returned by the registerCallback method.
	 */
	public void unregisterCallback(long notificationHandle) throws SystemException {
		log.debug("Entered unregisterCallback(notificationHandle="+notificationHandle+")");
		try {
			JNILong notificationHandleWrapper = new JNILong();
			notificationHandleWrapper.setLong(notificationHandle);
			// The handle must come from registerCallback on a connection with the same AmsAddr.
			long nErr = AdsCallDllFunction.adsSyncDelDeviceNotificationReq(this.amsAddr, notificationHandleWrapper);
			if (nErr != 0) {
				String errMsg = "Calling adsSyncDelDeviceNotificationReq failed: " + nErr;
				logError(errMsg);
				throw new SystemException(errMsg);
			}
		}
		finally {
			log.debug("Exited unregisterCallback(notificationHandle="+notificationHandle+")");
		}
	}


	/**
	 * Sends an ADS read command to the ADS device to read a specified number of bytes from an address.
	 * @param indexGroup ADS command parameter.
	 * @param indexOffset ADS command parameter.
	 * @param length The number of bytes to be read.
	 * @return A buffer containing the bytes that were read.
	 */
	public JNIByteBuffer read(long indexGroup, long indexOffset, int length) throws SystemException {
		log.debug("Entered read(indexGroup="+indexGroup+", indexOffset="+indexOffset+")");
		try {
			JNIByteBuffer symbolInfoBuff = new JNIByteBuffer(length);
			// The request length is taken from the buffer's used byte count, not from the length
			// parameter.
			long nErr = AdsCallDllFunction.adsSyncReadReq(this.amsAddr, indexGroup, indexOffset, symbolInfoBuff.getUsedBytesCount(), symbolInfoBuff);
			if (nErr != 0) {
				String errMsg = "Calling adsSyncReadReq failed. nErr = " + nErr;  
				logError(errMsg);
				throw new SystemException(errMsg);
			}
			return symbolInfoBuff;
		}
		finally {
			log.debug("Exited read(indexGroup="+indexGroup+", indexOffset="+indexOffset+")");
		}

	}

	/**
	 * Sends an ADS write command to the ADS device to write the given buffer to an address.
	 * @param indexGroup ADS command parameter.
	 * @param indexOffset ADS command parameter.
	 * @param buf The buffer that will be written to the ADS device.
	 */
	public void write(long indexGroup, long indexOffset, JNIByteBuffer buf) throws SystemException {
		log.debug("Entered write(indexGroup="+indexGroup+", indexOffset="+indexOffset+")");
		try {
			long nErr = AdsCallDllFunction.adsSyncWriteReq(this.amsAddr, indexGroup, indexOffset, buf.getUsedBytesCount(), buf);
			if (nErr != 0) {
				String errMsg = "Calling adsSyncWriteReq failed. nErr = " + nErr;
				logError(errMsg);
				throw new SystemException(errMsg);
			}
		}
		finally {
			log.debug("Exited write(indexGroup="+indexGroup+", indexOffset="+indexOffset+")");
		}
	}

	/**
	 * Sends an ADS readWrite command to the ADS device.
	 * This is a combination of a read and a write command.
	 * @param indexGroup ADS command parameter.
	 * @param indexOffset ADS command parameter.
	 * @param writeBuffer A buffer containing data to be written.
	 * @param readLength The length of the data to be read back.
	 * @return A buffer containing the read back data.
	 */
	public JNIByteBuffer readWrite(long indexGroup, long indexOffset, JNIByteBuffer writeBuffer, int readLength) throws SystemException  {
		log.debug("Entered readWrite(indexGroup="+indexGroup+", indexOffset="+indexOffset+")");

		// The buffer is allocated outside the try block. The return after the finally block is
		// only reached when no exception was thrown.
		JNIByteBuffer readBuffer = new JNIByteBuffer(readLength);
		try {
			long nErr = AdsCallDllFunction.adsSyncReadWriteReq(this.amsAddr, indexGroup, indexOffset, readBuffer.getUsedBytesCount(), readBuffer, writeBuffer.getUsedBytesCount(), writeBuffer);
			if (nErr != 0) {
				String errMsg = "Calling adsSyncReadWriteReq failed. nErr = " + nErr;
				logError(errMsg);
				throw new SystemException(errMsg);
			}
		}
		finally {
			log.debug("Exited readWwrite(indexGroup="+indexGroup+", indexOffset="+indexOffset+")");
		}

		return readBuffer;
	}

	/**
	 * Sends a list of ADS write commands to the ADS device.
	 * @param numberCommands The number of commands. Each command consists of a command definition (identifying the address to write to and the
	 * length of the data) and the actual data to be written.
	 * @param commandDefinitions The command definitions, 12 bytes per command.
	 * @param commandContents The data to be written with the sub commands.
	 * @throws SystemException if the ADS call fails
	 */
	public void massWrite(int numberCommands, List<Byte> commandDefinitions, List<Byte> commandContents) throws SystemException {
		log.debug("Entered massWrite()");
		try {
			//do sub commands
			if (numberCommands <= 0) {
				log.debug("empty command list -> skip");
				return;
			}

			// Each return code takes 4 bytes, so 5 commands need 20 bytes.
			int returnCodesLength = numberCommands * 4;
			JNIByteBuffer returnCodes = new JNIByteBuffer(returnCodesLength);

			byte[] commandBytes = twoByteListsToByteArray(commandDefinitions, commandContents);
			JNIByteBuffer commands = new JNIByteBuffer(commandBytes);

			// index group 0xF081: sum command writing multiple variables
			long nErr = AdsCallDllFunction.adsSyncReadWriteReq(this.amsAddr, 61569L, numberCommands, returnCodesLength, returnCodes, commandBytes.length, commands);
			if (nErr != 0) {
				StringBuffer errMsg = new StringBuffer("Calling adsSyncReadWriteReq failed. Total return code is nErr = " + nErr + " ");
				errMsg.append("Return codes of sub commands: ");

				// output codes of sub commands
				SequentialStreamReader reader = memoryLayout.newSequentialReader(returnCodes.getByteArray());
				for (int i=0; i<numberCommands; i++) {
					errMsg.append(reader.readDInt()); //return code (4 bytes)
					errMsg.append(" ");
				}
				String info = "numberOfCommands=" + numberCommands + ", " 
						+ "returnCodesLength=" + returnCodesLength + ", " 
						+ "returnCodes=" + Arrays.toString(returnCodes.getByteArray()) + ", " 
						+ "commandBytes" + Arrays.toString(commandBytes) + ", " + "commands" + Arrays.toString(commands.getByteArray());
				logError(errMsg.toString());
				logError("info: " + info);

				throw new SystemException(errMsg.toString());
			}
		}
		finally {
			log.debug("Exited massWrite()");
		}
	}

	/**
	 * The result holds the elements of first, followed by the elements of second, and its length
	 * is the sum of both sizes. A null element throws a NullPointerException when it is unboxed.
	 */
	private byte[] twoByteListsToByteArray(List<Byte> first, List<Byte> second) {
		byte[] result = new byte[first.size() + second.size()];

		for (int i=0; i<first.size(); i++) {
			result[i] = first.get(i);
		}

		for (int i=0; i<second.size(); i++) {
			result[first.size() + i] = second.get(i);
		}

		return result;
	}
	
}
