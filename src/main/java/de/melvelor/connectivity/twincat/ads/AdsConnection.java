package de.melvelor.connectivity.twincat.ads;

import de.beckhoff.jni.JNIByteBuffer;
import de.beckhoff.jni.JNILong;
import de.beckhoff.jni.tcads.AdsCallDllFunction;
import de.beckhoff.jni.tcads.AdsNotificationAttrib;
import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.api.twincat.ads.AdsReturnCode;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Provides the methods to send read, write, readWrite and callback registration
 * commands to a remote Ads device.
 * 
 * This class is thread safe: A lock is hold while executing a request.
 */
public class AdsConnection
{

	private static final Logger logger = Logger.getLogger(AdsConnection.class);

	/**
	 * Limit on notification handles registered through one connection. registerCallback refuses
	 * any request beyond it.
	 */
	private static final int MAX_NUMBER_OF_NOTIFICATION_REQUESTS = 550;

	private final long port;
	private final AmsAddr amsAddr;
	private final MemoryLayout memoryLayout;
	/**
	 * The size of this set is what the 550 limit is checked against.
	 */
	private final Set<Long> notificationSet = new HashSet<Long>();
	private final Lock lock;
	private boolean isErrorLoggingEnabled = true;

	/**
	 * @param port
	 * @param amsAddr
	 * @param memoryLayout
	 */
	AdsConnection(long port, AmsAddr amsAddr, MemoryLayout memoryLayout)
	{
		super();
		this.port = port;
		this.amsAddr = amsAddr;
		this.memoryLayout = memoryLayout;
		// Fair, so threads waiting for this port are served in arrival order.
		this.lock = new ReentrantLock(true); // fair lock
	}

	/**
	 * @return the amsAddr
	 */
	public AmsAddr getAmsAddr()
	{
		return amsAddr;
	}

	/**
	 * When disabled, ADS failures are logged at debug level instead of error. The exceptions are
	 * still thrown.
	 */
	public void setIsErrorLogingEnabled(boolean isErrorLoggingEnabled)
	{
		this.isErrorLoggingEnabled = isErrorLoggingEnabled;
	}

	private void logError(String msg)
	{
		if (isErrorLoggingEnabled)
		{
			logger.error(msg);
		}
		else
		{
			logger.debug(msg);
		}
	}

	/**
	 * Adds a callback to receive data changed notifications.
	 * 
	 * This call is related to Ads command Add Device Notification.
	 * 
	 * @param indexGroup
	 * @param indexOffset
	 * @param length
	 * @param userId
	 *            user defined Id used to identify the correct callback
	 * @return the Ads identifier for the callback
	 * @throws SystemException
	 */
	public long registerCallback(long indexGroup, long indexOffset, long length, long userId)
			throws SystemException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entered registerCallback(userId=" + userId + ")");
		}
		try
		{
			AdsNotificationAttrib attrib = new AdsNotificationAttrib();
			attrib.setCbLength(length);
			attrib.setNTransMode(4); // notify on change
			attrib.setNCycleTime(0);
			// ADS counts nMaxDelay in 100 ns units, so 10 * 1000 = 10000 delivers a notification
			// at most 1 ms after the change.
			attrib.setNMaxDelay(10 * 1000);

			JNILong notification = new JNILong();

			// The limit check and the set update run under the same lock, so two threads cannot
			// both pass the check at 549 handles.
			lock.lock();

			// check # notification requests
			if (notificationSet.size() >= MAX_NUMBER_OF_NOTIFICATION_REQUESTS)
			{
				throw new SystemException(
						"Error - the maximum number of 550 notification requests reached!");
			}

			// Request data change notification of the PLC variable
			// A userId is added to 'identify' the notification later
			long nErr = AdsCallDllFunction.adsSyncAddDeviceNotificationReqEx(port, amsAddr,
					indexGroup, indexOffset, attrib, userId, notification);
			if (nErr != 0)
			{
				String errMsg = "Calling adsSyncAddDeviceNotificationReq failed " + nErr + " "
						+ AdsReturnCode.getDescription(nErr);
				logError(errMsg);
				throw new SystemException(errMsg, nErr);
			}
			// The handle is stored only after ADS accepted the request, so failed registrations do
			// not count against the limit.
			notificationSet.add(notification.getLong()); // add handle to notification set
			return notification.getLong();
		}
		finally
		{
			lock.unlock();
			if (logger.isDebugEnabled())
			{
				logger.debug("Exited registerCallback(userId=" + userId + ")");
			}
		}
	}

	/**
	 * Removes a callback to receive data changed notifications.
	 * 
	 * This call is related to Ads command Delete Device Notification.
	 * 
	 * @param notificationHandle
	 *            the notification handle returned as handle with registerCallback
	 * @throws SystemException
	 */
	public void unregisterCallback(long notificationHandle) throws SystemException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entered unregisterCallback(notificationHandle=" + notificationHandle
					+ ")");
		}
		try
		{
			JNILong notificationHandleWrapper = new JNILong();
			notificationHandleWrapper.setLong(notificationHandle);
			lock.lock();
			// Removed before the ADS call, so the slot is freed even when deletion fails. An
			// unknown handle leaves the set unchanged.
			notificationSet.remove(notificationHandle); // remove notification handle from set
			long nErr = AdsCallDllFunction.adsSyncDelDeviceNotificationReqEx(port, amsAddr,
					notificationHandleWrapper);
			if (nErr != 0)
			{
				String errMsg = "Calling adsSyncDelDeviceNotificationReq failed: " + nErr + " "
						+ AdsReturnCode.getDescription(nErr);
				logError(errMsg);
				throw new SystemException(errMsg, nErr);
			}
		}
		finally
		{
			lock.unlock();
			if (logger.isDebugEnabled())
			{
				logger.debug("Exited unregisterCallback(notificationHandle=" + notificationHandle
						+ ")");
			}
		}
	}

	/**
	 * Reads data from the Ads device specified by indexGroup, indexOffset and length.
	 * 
	 * This call is related to Ads command Read.
	 * 
	 * @param indexGroup
	 * @param indexOffset
	 * @param length
	 * @return data
	 * @throws SystemException
	 *             if an Ads error is returned
	 */
	public JNIByteBuffer read(long indexGroup, long indexOffset, int length)
			throws SystemException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entered read(indexGroup=" + indexGroup + ", indexOffset=" + indexOffset
					+ ")");
		}
		try
		{
			lock.lock();

			// length sets both the buffer size and the number of bytes requested.
			JNIByteBuffer symbolInfoBuff = new JNIByteBuffer(length);
			JNILong bytesRead = new JNILong();
			long nErr = AdsCallDllFunction.adsSyncReadReqEx2(port, amsAddr, indexGroup, indexOffset,
					symbolInfoBuff.getUsedBytesCount(), symbolInfoBuff, bytesRead);

			if (nErr != 0)
			{
				String errMsg = "Calling adsSyncReadReq failed. nErr = " + nErr + " "
						+ AdsReturnCode.getDescription(nErr);
				logError(errMsg);
				throw new SystemException(errMsg, nErr);
			}
			// bytesRead is not checked, so the caller always gets a buffer of length bytes.
			return symbolInfoBuff;
		}
		finally
		{
			lock.unlock();
			if (logger.isDebugEnabled())
			{
				logger.debug("Exited read(indexGroup=" + indexGroup + ", indexOffset="
						+ indexOffset + ")");
			}
		}

	}

	/**
	 * Writes data to the Ads device specified by indexGroup, indexOffset and buf.
	 * 
	 * This call is related to Ads command Write.
	 * 
	 * @param indexGroup
	 * @param indexOffset
	 * @param buf
	 * @throws SystemException
	 *             if an Ads error is returned
	 */
	public void write(long indexGroup, long indexOffset, JNIByteBuffer buf)
			throws SystemException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entered write(indexGroup=" + indexGroup + ", indexOffset=" + indexOffset
					+ ")");
		}
		try
		{
			lock.lock();

			long nErr = AdsCallDllFunction.adsSyncWriteReqEx(port, amsAddr, indexGroup, indexOffset,
					buf.getUsedBytesCount(), buf);
			if (nErr != 0)
			{
				String errMsg = "Calling adsSyncWriteReq failed. nErr = " + nErr + " "
						+ AdsReturnCode.getDescription(nErr);
				logError(errMsg);
				throw new SystemException(errMsg, nErr);
			}
		}
		finally
		{
			lock.unlock();
			if (logger.isDebugEnabled())
			{
				logger.debug("Exited write(indexGroup=" + indexGroup + ", indexOffset="
						+ indexOffset + ")");
			}
		}
	}

	/**
	 * Reads data from the Ads device specified by indexGroup, indexOffset and readLength. Data
	 * specified by writeBuffer is send to the Ads device.
	 * 
	 * This call is related to Ads command ReadWrite.
	 * 
	 * @param indexGroup
	 * @param indexOffset
	 * @param writeBuffer
	 * @param readLength
	 * @return read data
	 * @throws SystemException
	 *             if an Ads error is returned
	 */
	public JNIByteBuffer readWrite(long indexGroup, long indexOffset, JNIByteBuffer writeBuffer,
			int readLength) throws SystemException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entered readWrite(indexGroup=" + indexGroup + ", indexOffset="
					+ indexOffset + ")");
		}
		// Allocated outside the lock. Only the ADS call itself is serialized.
		JNIByteBuffer readBuffer = new JNIByteBuffer(readLength);
		JNILong bytesRead = new JNILong();
		try
		{
			lock.lock();

			long nErr = AdsCallDllFunction.adsSyncReadWriteReqEx2(port, amsAddr, indexGroup,
					indexOffset, readBuffer.getUsedBytesCount(), readBuffer,
					writeBuffer.getUsedBytesCount(), writeBuffer, bytesRead);

			if (nErr != 0)
			{
				String errMsg = "Calling adsSyncReadWriteReq failed. nErr = " + nErr + " "
						+ AdsReturnCode.getDescription(nErr);
				logError(errMsg);
				throw new SystemException(errMsg, nErr);
			}
		}
		finally
		{
			lock.unlock();
			if (logger.isDebugEnabled())
			{
				logger.debug("Exited readWwrite(indexGroup=" + indexGroup + ", indexOffset="
						+ indexOffset + ")");
			}
		}
		return readBuffer;
	}

	/**
	 * Sends several commands to the Ads device in one Ads telegram, using index group 0xF081
	 * with the number of commands as index offset. Four bytes of return code are read back per
	 * command. A non-positive number of commands is skipped.
	 * 
	 * @param numberCommands
	 * @param commandDefinitions
	 * @param commandContents
	 * @throws SystemException
	 *             if an Ads error is returned
	 */
	public void massWrite(int numberCommands, List<Byte> commandDefinitions,
			List<Byte> commandContents) throws SystemException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entered massWrite()");
		}
		// check input
		if (numberCommands <= 0)
		{
			logger.debug("empty command list -> skip");
			return;
		}
		try
		{
			// For example, 3 commands read back 12 bytes of return codes.
			int returnCodesLength = 4 * numberCommands;
			JNIByteBuffer returnCodes = new JNIByteBuffer(returnCodesLength);

			// All definitions come before all contents in the telegram. Swapping the two lists
			// changes the layout sent to the device.
			byte[] commandBytes = twoByteListsToByteArray(commandDefinitions, commandContents);
			JNIByteBuffer commands = new JNIByteBuffer(commandBytes);
			JNILong bytesRead = new JNILong();
			lock.lock();
			long nErr = AdsCallDllFunction.adsSyncReadWriteReqEx2(port, amsAddr, 0xf081,
					numberCommands, returnCodesLength, returnCodes, commandBytes.length, commands,
					bytesRead);
			if (nErr != 0)
			{
				StringBuffer errMsg = new StringBuffer(
						"Calling adsSyncReadWriteReq failed. Total return code is nErr = "
								+ nErr + " " + AdsReturnCode.getDescription(nErr) + " ");
				errMsg.append("Return codes of sub commands: ");
				// Sub-command codes are decoded with this connection's memory layout, one DInt per
				// command, in command order.
				SequentialStreamReader reader = memoryLayout.newSequentialReader(returnCodes
						.getByteArray());
				// generate a String of errors. Not efficient but should not occur
				for (int i = 0; i < numberCommands; i++)
				{
					errMsg.append(reader.readDInt());
					errMsg.append(" ");
				}
				String info = "numberOfCommands=" + numberCommands + ", " + "returnCodesLength="
						+ returnCodesLength + ", " + "returnCodes="
						+ Arrays.toString(returnCodes.getByteArray()) + ", " + "commandBytes"
						+ commandBytes + ", " + "commands"
						+ Arrays.toString(commands.getByteArray());
				logError(errMsg.toString());
				logError("info: " + info);
				throw new SystemException(errMsg.toString(), nErr);
			}

		}
		finally
		{
			lock.unlock();
			if (logger.isDebugEnabled())
			{
				logger.debug("Exited massWrite()");
			}
		}
	}

	/**
	 * Returns a byte[] consisting of all elements of first followed by all elements of second.
	 * 
	 * @param first
	 * @param second
	 * @return the elements of first followed by the elements of second
	 */
	private byte[] twoByteListsToByteArray(List<Byte> first, List<Byte> second)
	{
		// Example: [1, 2] and [3] give [1, 2, 3]. A null element fails when it is unboxed.
		byte[] result = new byte[first.size() + second.size()];
		for (int i = 0; i < first.size(); i++)
		{
			result[i] = first.get(i);
		}
		for (int i = 0; i < second.size(); i++)
		{
			result[first.size() + i] = second.get(i);
		}
		return result;
	}

	@Override
	public String toString()
	{
		return AdsConnection.class.getSimpleName() + "[" + "AmsAdr:" + amsAddr + ", " + "Port:"
				+ port + "]";
	}
}
