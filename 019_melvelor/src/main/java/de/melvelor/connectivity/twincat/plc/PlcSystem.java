/*
 * Implements System on top of one ADS connection: single reads, mass writes and change listeners
 * fed by ADS notifications. Each distinct variable name and index combination gets a user id. Per
 * id, it keeps a listener list, the last callback data and the notification handle. These maps and
 * the id counter are guarded by the userIdToLastCallbackDataMap monitor, and every connection call
 * is guarded by the adsConnection monitor. An ADS callback stores its data, wakes threads waiting
 * in addListener and queues listener calls on notificationTaskQueue. addListener returns only
 * after data for its id is known.
 */
package de.melvelor.connectivity.twincat.plc;

import de.beckhoff.jni.JNIByteBuffer;
import de.beckhoff.jni.tcads.AdsNotificationHeader;
import de.melvelor.commons.task.Task;
import de.melvelor.commons.task.TaskQueue;
import de.melvelor.commons.task.TaskWorker;
import de.melvelor.connectivity.foreign.bytesystem.System;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.bytesystem.Variable;
import de.melvelor.connectivity.foreign.typeinfo.impl.ArrayTypeDefinition;
import de.melvelor.connectivity.foreign.varinfo.VarDefinition;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.ads.AdsConnectionCallbackListener;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class PlcSystem implements System {
	private static final Logger log = Logger.getLogger(PlcSystem.class);
	private final MemoryLayout memoryLayout;
	private final Map<String, ArrayTypeDefinition> arrayTypesMap;
	private long nextUserId = 0;
	/**
	 * Called only inside the userIdToLastCallbackDataMap lock, so ids are handed out one at a
	 * time.
	 */
	private long newUserId() { return nextUserId++; }
	/**
	 * All listeners on an equal BaseVar share one user id and one ADS notification.
	 */
	private final Map<BaseVar, Long> variableToUserIdMap = new HashMap<BaseVar, Long>();
	/**
	 * Having an entry for an id means at least one callback has arrived for it. addListener waits
	 * on this map as a monitor for that entry.
	 */
	private final Map<Long, byte[]> userIdToLastCallbackDataMap = new HashMap<Long, byte[]>();
	private final Map<Long, List<Listener>> userIdToListenerListMap = new HashMap<Long, List<Listener>>();
	/**
	 * Keeps the handle from registerCallback, which removeListener needs to unregister.
	 */
	private final Map<Long, Long> userIdToNotificationHandleMap = new HashMap<Long, Long>();
	private final AdsConnection adsConnection;
	private final TaskQueue notificationTaskQueue;

	PlcSystem(AdsConnection adsConnection, MemoryLayout memoryLayout, 
			Map<String, ArrayTypeDefinition> arrayTypesMap) {
		this.adsConnection = adsConnection;
		this.memoryLayout = memoryLayout;
		this.arrayTypesMap = arrayTypesMap;

		notificationTaskQueue = new TaskQueue();

		new TaskWorker("AdsCallbackNotifier", notificationTaskQueue);

		synchronized (this.adsConnection) {
			this.adsConnection.addListener(new AdsConnectionCallbackListener() {
				public void onEvent(final AdsNotificationHeader adsnotificationheader, final long userId) {
					if (log.isDebugEnabled()) {
						log.debug("onEvent() entered. User id = " + userId);
					}

					synchronized (userIdToLastCallbackDataMap) {
						/*
						 * store last callback data for later use. This is
						 *  * remembering callback data, if the callback notifies
						 *    about this user id, but no listeners exist yet
						 *  * implementing the semantics of the method that allows
						 *    adding a listener: The first event immediately arrives
						 *  * enabling the method with the synchronous return behavior
						 */
						userIdToLastCallbackDataMap.put(userId, adsnotificationheader.getData());
						// Every waiter for every id shares this monitor, so all of them are woken.
						// Each one rechecks its own id.
						userIdToLastCallbackDataMap.notifyAll();

						// The data is stored before this check, so a listener added later for this
						// id still gets it immediately.
						List<Listener> listeners = userIdToListenerListMap.get(userId);
						if (listeners == null) {
							if (log.isDebugEnabled()) {
								log.debug("onEvent() - no listeners found for user id = " + userId);
							}
							return;
						}

						if (log.isDebugEnabled()) {
							log.debug("Going to notify listeners about callback from ADS. User id = " + userId);
						}

						Iterator<Listener> it = listeners.iterator();
						while (it.hasNext()) {
							final System.Listener listener = it.next();
							// Listener code runs from the task queue, not on the callback thread
							// while it holds the map lock. The task reads the data from the header
							// when it runs.
							notificationTaskQueue.addTask(new Task() {
								public void exec() {
									listener.onEvent(adsnotificationheader.getData());
								}
							});
						}

						if (log.isDebugEnabled()) {
							log.debug("Listeners were notified. User id = " + userId);
						}
					}

					if (log.isDebugEnabled()) {
						log.debug("onEvent() exited. User id = " + userId);
					}
				}
			});
		}
	}

	public void massWrite(Variable[] variables) throws SystemException {
		log.debug("massWrite() - entered");
		PlcMassWriter massWriter = new PlcMassWriter(adsConnection, memoryLayout);
		for (int i=0; i<variables.length; i++) {
			PlcVarDescriptor adsVarDescriptor
				= ((PlcVarDefinition) (variables[i].getVarDef())).getVarDescriptor();
			
			long indexOffset;
			// For an array element, the element size is the length of the data. An element at
			// flattened index 3 with 2 bytes of data is written at IOffset + 6.
			if (variables[i].getArrayIndices().length > 0) {
				ArrayElementInfo baseElementInfo = getArrayElementInfo(
					variables[i].getVarDef(),
					variables[i].getArrayIndices(),
					variables[i].getData().length,
					null);
				indexOffset = adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset();
			} else indexOffset = adsVarDescriptor.getIOffset();
			
			massWriter.addWriteCommand(
				adsVarDescriptor.getIGroup(), indexOffset, variables[i].getData());
		}
		
		log.debug("massWrite() - delegating to massWriter, synchronizing adsConnection");
		massWriter.doMassWrite();
		
		log.debug("massWrite() - exited");
	}
	
	/**
	 * The first caller for a variable and index combination registers the ADS notification. Later
	 * callers join its listener list.
	 */
	public void addListener(final VarDefinition varDefinition, final Listener listener,
			int... arrayIndices)
		throws SystemException {

		log.debug("addListener() - entering synchronized (userIdToLastCallbackDataMap) (1)");
		Long userId;
		synchronized (userIdToLastCallbackDataMap) {
			BaseVar baseVar = new BaseVar(varDefinition.getVarName(),
					arrayIndices);
			userId = variableToUserIdMap.get(baseVar);
			// Only the caller that created the id goes on to register with ADS.
			boolean isNewUserId = userId == null;
			if (userId == null) {
				userId = newUserId();
				variableToUserIdMap.put(baseVar, userId);
				userIdToListenerListMap.put(userId, new LinkedList<Listener>());
			}

			// add this listener to the list
			List<Listener> listeners = userIdToListenerListMap.get(userId);
			listeners.add(listener);

			byte[] lastCallbackData = userIdToLastCallbackDataMap.get(userId);

			if (log.isDebugEnabled())
				log.debug("addListener(): Associating " + baseVar + " to user ID = " + userId
						+ ". Number of listeners: " + listeners.size()
						+ ". lastCallbackData == null: " + (lastCallbackData == null));

			// Known data is delivered to the new listener through the queue, and the method
			// returns without waiting.
			if (lastCallbackData != null) {
				// immediately notify the listener if the last callback data of the
				// ADS system are still remembered
				notificationTaskQueue.addTask(new Task() {
					public void exec() {
						listener.onEvent(lastCallbackData);
					}
				});

				return;
			}

			// Another caller already registers the notification for this id. The listener is in
			// the list and receives the first event, so only wait for it here.
			if (!isNewUserId) {
				// wait releases the monitor, so the registering caller and the callback can store
				// the first data meanwhile.
				while (userIdToLastCallbackDataMap.get(userId) == null) {
					try {
						userIdToLastCallbackDataMap.wait();
					} catch (InterruptedException e) {
						log.error("Caught exception", e);
						throw new SystemException(e);
					}
				}
				return;
			}
		}
		// The monitor is released before registerCallback because the callback needs it to store
		// data that may arrive during registration.
		log.debug("addListener() - left synchronized (userIdToLastCallbackDataMap) (1)");

		log.debug("addListener() - entering synchronized (adsConnection)");
		synchronized (adsConnection) {
			PlcVarDescriptor adsVarDescriptor
				= ((PlcVarDefinition) varDefinition).getVarDescriptor();
			
			long notificationHandle;
			// Here the element size is the array size divided by the element count: a 40-byte
			// array of 10 elements at index 3 gives 4 bytes at IOffset + 12.
			if (arrayIndices.length > 0) {
				ArrayElementInfo baseElementInfo = getArrayElementInfo(
						varDefinition,
						arrayIndices, 
						null,
						(int) adsVarDescriptor.getNBytes());
				notificationHandle = adsConnection.registerCallback(
						adsVarDescriptor.getIGroup(),
						adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset(),
						baseElementInfo.nBytes,
						userId);
			} else {
				notificationHandle = adsConnection.registerCallback(
						adsVarDescriptor.getIGroup(),
						adsVarDescriptor.getIOffset(),
						(int) adsVarDescriptor.getNBytes(),
						userId);
			}
			log.debug("Registered callback to ADS, user ID = " + userId
					+ ", notification handle = " + notificationHandle);

			log.debug("addListener() - entering synchronized (userIdToLastCallbackDataMap) (2)");
			synchronized (userIdToLastCallbackDataMap) {
				// The handle is stored before waiting so removeListener can find it.
				userIdToNotificationHandleMap.put(userId, notificationHandle);

				log.debug("Waiting for first callback from ADS, user ID = " + userId
						+ ", notification handle = " + notificationHandle);

				// Rechecked after every wake, since notifyAll also fires for other ids.
				while (true) {
					if (userIdToLastCallbackDataMap.get(userId) != null) {
						break;
					}

					try {
						userIdToLastCallbackDataMap.wait();
					} catch (InterruptedException e) {
						log.error("Caught exception", e);
						throw new SystemException(e);
					}
				}
			}
			log.debug("addListener() - left synchronized (userIdToLastCallbackDataMap) (2)");

			log.debug("Received first callback from ADS, user ID = " + userId
					+ ", notification handle = " + notificationHandle);
		}
		log.debug("addListener() - left synchronized (adsConnection)");
	}

	public void removeListener(VarDefinition varDefinition, Listener listener, 
			int... arrayIndices)
	throws SystemException {
		BaseVar baseVar = new BaseVar(varDefinition.getVarName(), arrayIndices);

		log.debug("removeListener() - entering synchronized (userIdToLastCallbackDataMap)");
		long notificationHandle;
		synchronized (userIdToLastCallbackDataMap) {
			// Requires an earlier addListener for the same name and indices.
			long userId = variableToUserIdMap.get(baseVar);
			List<Listener> listeners = userIdToListenerListMap.get(userId);
			/*
			 * remove this specific listener from the list of listeners
			 */
			listeners.remove(listener);

			if (log.isDebugEnabled())
				log.debug("removeListener(): Associated " + baseVar + " to user ID = " + userId
						+ ". Number of listeners: " + listeners.size());

			// The ADS notification stays registered while any listener remains.
			if (!listeners.isEmpty())
				return;
			// if the list is now empty, deallocate it
			variableToUserIdMap.remove(baseVar);
			userIdToListenerListMap.remove(userId);
			// Dropping the data makes a later addListener register again and wait for fresh data.
			userIdToLastCallbackDataMap.remove(userId);

			notificationHandle = userIdToNotificationHandleMap.remove(userId);
		}
		log.debug("removeListener() - left synchronized (userIdToLastCallbackDataMap)");

		//  unregister from ADS
		log.debug("removeListener() - entering synchronized (adsConnection)");
		synchronized (adsConnection) {
			log.debug("Trying to unregister callback from ADS, notification handle "
					+ notificationHandle);

			adsConnection.unregisterCallback(notificationHandle);

			log.debug("Successfully unregistered callback from ADS, notification handle "
					+ notificationHandle);
		}
		log.debug("removeListener() - left synchronized (adsConnection)");
	}

	/**
	 * Locates one array element. Callers pass either the element size or, with nElementBytes null,
	 * the whole array size, from which the element size is derived. Throws IllegalStateException
	 * when the variable's type is not in arrayTypesMap.
	 */
	private ArrayElementInfo getArrayElementInfo(
			VarDefinition varDef,
			int[] arrayIndices, Integer nElementBytes,
			Integer nArrayBytes) {
		ArrayElementInfo arrayElementInfo = new ArrayElementInfo();
		ArrayTypeDefinition arrayType = arrayTypesMap.get(varDef.getTypeName());
		if (arrayType == null) {
			String msg = "unknown array name: " + varDef.getVarName();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		arrayElementInfo.arrayIndex = arrayType.getFlattenedIndex(arrayIndices);
		if (nElementBytes == null)
			// element size derived from the size of the whole array
			arrayElementInfo.nBytes = nArrayBytes / arrayType.getNumArrayElements();
		else arrayElementInfo.nBytes = nElementBytes;

		return arrayElementInfo;
	}

	protected class ArrayElementInfo {
		int arrayIndex;
		int nBytes;
		/**
		 * Byte offset of the element within the array: flattened index times element size.
		 */
		int getByteOffset() { return arrayIndex * nBytes; }
	}

	/**
	 * The length of the variable's current data sets how many bytes are read, and the result
	 * replaces that data.
	 */
	public void read(Variable variable)
		throws SystemException {

		PlcVarDescriptor adsVarDescriptor
			= ((PlcVarDefinition) variable.getVarDef()).getVarDescriptor();
		
		long indexOffset;
		if (variable.getArrayIndices().length > 0) {
			ArrayElementInfo baseElementInfo = getArrayElementInfo(
					variable.getVarDef(), 
					variable.getArrayIndices(),
					variable.getData().length,
					null);

			indexOffset = adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset();
		} else indexOffset = adsVarDescriptor.getIOffset();
		
		JNIByteBuffer buffer;
		synchronized (adsConnection) {
			buffer = adsConnection.read(
					adsVarDescriptor.getIGroup(), 
					indexOffset,
					variable.getData().length);
		}
		variable.setData(buffer.getByteArray());
	}
}
