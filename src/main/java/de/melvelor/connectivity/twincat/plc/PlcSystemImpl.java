/*
 * Reads and writes PLC variables over an ADS connection and passes ADS change notifications on to
 * per-variable listeners. Each distinct variable, keyed by name plus array indices, gets one user
 * ID and at most one ADS notification registration, which all of its listeners share. The maps
 * that link IDs, listener lists, last received data, notification handles and connections are all
 * guarded by the monitor of userIdToLastCallbackDataMap. The ADS callback stores the newest data
 * under that lock, wakes the caller waiting for that ID's first data, and queues one delivery task
 * per listener. For array elements, read, massWrite and addListener address one element by adding
 * the flattened index times the element size to the variable's index offset.
 */
package de.melvelor.connectivity.twincat.plc;

import de.beckhoff.jni.JNIByteBuffer;
import de.beckhoff.jni.tcads.AdsNotificationHeader;
import de.melvelor.commons.task.Task;
import de.melvelor.commons.task.TaskQueue;
import de.melvelor.commons.task.TaskQueueChangedListener;
import de.melvelor.commons.task.TaskWorker;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.bytesystem.Variable;
import de.melvelor.connectivity.foreign.typeinfo.impl.ArrayTypeDefinition;
import de.melvelor.connectivity.foreign.varinfo.VarDefinition;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.ads.AdsConnectionCallbackListener;
import de.melvelor.connectivity.twincat.ads.AdsConnections;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements interface {@link PlcSystem}.
 * 
 */
class PlcSystemImpl implements PlcSystem {
    private static final Logger log = Logger.getLogger(PlcSystemImpl.class);

    /**
     * Used only to build the PlcMassWriter in massWrite.
     */
    private final MemoryLayout memoryLayout;
    /**
     * Array type definitions keyed by type name; getArrayElementInfo uses them to flatten indices
     * and to count elements.
     */
    private final Map<String, ArrayTypeDefinition> arrayTypesMap;
    private final AdsConnections adsConnections;
    /**
     * Holds listener deliveries queued by onEvent and addListener, so listener calls are handed
     * off instead of running inside the ADS callback while the map lock is held.
     */
    private final TaskQueue notificationTaskQueue;
    /**
     * Only advanced through newUserId inside the map lock in addListener, so each allocated ID is
     * unique within this instance.
     */
    private long nextUserId;

    // ////////////////////////////////////////////////////////////////////////
    // private methods
    // ////////////////////////////////////////////////////////////////////////

    private long newUserId() {
        // Post-increment returns the current value before advancing it, so the first ID is 0; the
        // caller must hold the map lock.
        return nextUserId++;
    }

    /**
     * One user ID per distinct variable; two listeners share an ID and an ADS registration exactly
     * when their BaseVar keys are equal.
     */
    private final Map<BaseVar, Long> variableToUserIdMap = new HashMap<BaseVar, Long>();
    /**
     * Newest notification data per user ID. Its monitor guards all five maps and is also the
     * object that addListener waits on until the first callback arrives.
     */
    private final Map<Long, byte[]> userIdToLastCallbackDataMap = new HashMap<Long, byte[]>();
    /**
     * Created empty when an ID is allocated and removed together with the ID when its last
     * listener is removed.
     */
    private final Map<Long, List<Listener>> userIdToListenerListMap = new HashMap<Long, List<Listener>>();
    /**
     * Filled only after registerCallback returns, so removeListener can unregister the handle on
     * the same connection that created it.
     */
    private final Map<Long, Long> userIdToNotificationHandleMap = new HashMap<Long, Long>();
    private final Map<Long, AdsConnection> notificationHandleToAdsConnectionMap = new HashMap<Long, AdsConnection>();

    // ////////////////////////////////////////////////////////////////////////
    // <<constructor>>
    // ////////////////////////////////////////////////////////////////////////

    PlcSystemImpl(AdsConnections adsConnections, MemoryLayout memoryLayout, Map<String, ArrayTypeDefinition> arrayTypesMap) {
        this.adsConnections = adsConnections;
        this.memoryLayout = memoryLayout;
        this.arrayTypesMap = arrayTypesMap;
        this.notificationTaskQueue = new TaskQueue();
        new TaskWorker("AdsCallbackNotifier", notificationTaskQueue);
        // One listener serves every ADS notification; userId is the value addListener passed to
        // registerCallback, which ties each callback back to its variable.
        this.adsConnections.addListener(new AdsConnectionCallbackListener() {
            @Override
            public void onEvent(final AdsNotificationHeader adsNotificationHeader, final long userId) {
                if (log.isDebugEnabled()) {
                    log.debug("onEvent() entered. User id = " + userId);
                }
                // Data is stored before the listener lookup, so the first data is kept even while
                // a registration is still in progress.
                synchronized (userIdToLastCallbackDataMap) {
                    userIdToLastCallbackDataMap.put(userId, adsNotificationHeader.getData());
                    // Wakes the addListener caller blocked on this monitor; waiters for other IDs
                    // recheck their own entry and wait again.
                    userIdToLastCallbackDataMap.notifyAll();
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
                    // notification is done in separate thread
                    for (final Listener listener : listeners) {
                        // One task per listener; the listener is called when the task executes and
                        // reads the data from the header at that time.
                        notificationTaskQueue.addTask(new Task() {
                            @Override
                            public void exec() {
                                listener.onEvent(adsNotificationHeader.getData());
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

    // ////////////////////////////////////////////////////////////////////////
    // implements PlcSystem
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public void addTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener) {
        // Lets callers observe changes to the queue of pending listener deliveries.
        notificationTaskQueue.addTaskQueueChangedListener(taskQueueChangedListener);
    }

    @Override
    public void removeTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener) {
        notificationTaskQueue.removeTaskQueueChangedListener(taskQueueChangedListener);
    }

    @Override
    public void massWrite(List<Variable> variables) throws SystemException // NO_UCD
    {
        if (log.isDebugEnabled()) {
            log.debug("massWrite() - entered");
        }
        // All commands are collected first and then sent together on one connection by
        // doMassWrite.
        PlcMassWriter plcMassWriter = new PlcMassWriter(adsConnections.getAdsConnection(), memoryLayout);
        for (Variable variable : variables) {
            PlcVarDescriptor adsVarDescriptor = ((PlcVarDefinition) variable.getVarDef()).getVarDescriptor();
            long indexOffset;
            // For an element, its size is taken from the variable's data length; e.g. 4 data bytes
            // at flattened index 3 give IOffset + 12.
            if (variable.getArrayIndices().length > 0) {
                ArrayElementInfo baseElementInfo = getArrayElementInfo(variable.getVarDef(), variable.getArrayIndices(),
                        variable.getData().length, null);
                indexOffset = adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset();
            } else {
                indexOffset = adsVarDescriptor.getIOffset();
            }
            plcMassWriter.addWriteCommand(adsVarDescriptor.getIGroup(), indexOffset, variable.getData());
        }
        if (log.isDebugEnabled()) {
            log.debug("massWrite() - delegating to massWriter, synchronizing adsConnection");
        }
        plcMassWriter.doMassWrite(); // this will synchronize this AdsConnection
        if (log.isDebugEnabled()) {
            log.debug("massWrite() - exited");
        }
    }

    @Override
    public void addListener(VarDefinition varDefinition, final Listener listener, int... arrayIndices)
            throws SystemException {
        if (log.isDebugEnabled()) {
            log.debug("addListener() - entering synchronized (userIdToLastCallbackDataMap) (1)");
        }
        Long userId;
        // Under the lock, decides whether this caller must create the ADS registration; only the
        // caller that allocates the user ID goes on to register.
        synchronized (userIdToLastCallbackDataMap) {
            BaseVar baseVar = new BaseVar(varDefinition.getVarName(), arrayIndices);
            userId = variableToUserIdMap.get(baseVar);
            // True only if the variable already had an ID before this call.
            final boolean alreadyRegistering = userId != null;
            if (userId == null) {
                userId = newUserId();
                variableToUserIdMap.put(baseVar, userId);
                userIdToListenerListMap.put(userId, new LinkedList<Listener>());
            }
            List<Listener> listeners = userIdToListenerListMap.get(userId);
            listeners.add(listener);
            final byte[] lastCallbackData = userIdToLastCallbackDataMap.get(userId);
            if (log.isDebugEnabled()) {
                log.debug("addListener(): Associating " + baseVar + " to user ID = " + userId +
                        ". Number of listeners: " + listeners.size() +
                        ". lastCallbackData == null: " + (lastCallbackData == null));
            }
            // Data was already received, so the existing notification is running: the new listener
            // gets that data through the queue and no registration is made.
            if (lastCallbackData != null) {
                notificationTaskQueue.addTask(new Task() {
                    @Override
                    public void exec() {
                        listener.onEvent(lastCallbackData);
                    }
                });
                return;
            }
            // Another thread is registering the notification for this variable; the listener is
            // in the list and gets the first callback from it.
            if (alreadyRegistering) {
                return;
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("addListener() - left synchronized (userIdToLastCallbackDataMap) (1)");
            log.debug("addListener() - entering synchronized (adsConnection)");
        }

        // Registration runs outside the lock because onEvent needs the same lock to record the
        // first data this caller waits for.
        PlcVarDescriptor adsVarDescriptor = ((PlcVarDefinition) varDefinition).getVarDescriptor();
        AdsConnection adsConnection = adsConnections.getAdsConnection();
        long notificationHandle;
        // The element size is the variable's whole byte size divided by its element count; e.g. 40
        // bytes over 10 elements gives 4 bytes, and index 2 registers at IOffset + 8 for 4 bytes.
        if (arrayIndices.length > 0) {
            ArrayElementInfo baseElementInfo = getArrayElementInfo(varDefinition, arrayIndices, null,
                    (int) adsVarDescriptor.getNBytes());
            notificationHandle = adsConnection.registerCallback(adsVarDescriptor.getIGroup(),
                    adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset(), baseElementInfo.nBytes, userId);
        } else {
            notificationHandle = adsConnection.registerCallback(adsVarDescriptor.getIGroup(),
                    adsVarDescriptor.getIOffset(), (int) adsVarDescriptor.getNBytes(), userId);
        }
        if (log.isDebugEnabled()) {
            log.debug("Registered callback to ADS, user ID = " + userId + ", notification handle = " + notificationHandle);
            log.debug("addListener() - entering synchronized (userIdToLastCallbackDataMap) (2)");
        }

        // Handles are stored before waiting, so they are in place for removeListener once this
        // method returns.
        synchronized (userIdToLastCallbackDataMap) {
            userIdToNotificationHandleMap.put(userId, notificationHandle);
            notificationHandleToAdsConnectionMap.put(notificationHandle, adsConnection);
            if (log.isDebugEnabled()) {
                log.debug("Waiting for first callback from ADS, user ID = " + userId +
                        ", notification handle = " + notificationHandle);
            }
            // The loop rechecks this ID after every wake-up, since notifyAll also wakes waiters
            // for other IDs. wait releases the lock so onEvent can store the data, and no wait
            // happens if the data has already arrived.
            while (userIdToLastCallbackDataMap.get(userId) == null) {
                try {
                    userIdToLastCallbackDataMap.wait();
                } catch (InterruptedException e) { // wait for the first callback
                    log.error("Caught exception", e);
                    // Interruption ends the wait with a SystemException.
                    throw new SystemException(e);
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("addListener() - left synchronized (userIdToLastCallbackDataMap) (2)");
            log.debug("Received first callback from ADS, user ID = " + userId + ", notification handle = "
                    + notificationHandle);
        }
    }


    @Override
    public void removeListener(VarDefinition varDefinition, Listener listener, int... arrayIndices)
            throws SystemException // NO_UCD
    {
        // The indices must equal those given to addListener, because BaseVar keys on name and
        // indices.
        BaseVar baseVar = new BaseVar(varDefinition.getVarName(), arrayIndices);

        long notificationHandle;
        AdsConnection adsConnection;
        if (log.isDebugEnabled()) {
            log.debug("removeListener() - entering synchronized (userIdToLastCallbackDataMap)");
        }
        synchronized (userIdToLastCallbackDataMap) {
            // The variable must currently have a registered ID; an absent entry unboxes null and
            // throws NullPointerException.
            long userId = variableToUserIdMap.get(baseVar);
            List<Listener> listeners = userIdToListenerListMap.get(userId);
            listeners.remove(listener);
            if (log.isDebugEnabled()) {
                log.debug("removeListener(): Associated " + baseVar + " to user ID = " + userId +
                        ". Number of listeners: " + listeners.size());
            }
            // Other listeners remain, so the shared ADS notification is kept.
            if (!listeners.isEmpty()) {
                return;
            }
            // The last listener is gone: all state for the ID is dropped, including its last data,
            // so a later addListener allocates a new ID and waits for fresh data.
            variableToUserIdMap.remove(baseVar);
            userIdToListenerListMap.remove(userId);
            userIdToLastCallbackDataMap.remove(userId);
            notificationHandle = userIdToNotificationHandleMap.remove(userId);
            adsConnection = notificationHandleToAdsConnectionMap.remove(notificationHandle);
        }
        if (log.isDebugEnabled()) {
            log.debug("Trying to unregister callback from ADS, notification handle " + notificationHandle);
        }
        // Runs outside the lock; callbacks that arrive meanwhile find no listener list for the ID
        // and return.
        adsConnection.unregisterCallback(notificationHandle);
        if (log.isDebugEnabled()) {
            log.debug("Successfully unregistered callback from ADS, notification handle " + notificationHandle);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // private helper classes
    // ////////////////////////////////////////////////////////////////////////

    private ArrayElementInfo getArrayElementInfo(VarDefinition varDef, int[] arrayIndices, Integer nElementBytes, Integer nArrayBytes) {
        // exactly one must be null
        ArrayElementInfo arrayElementInfo = new ArrayElementInfo();
        // The lookup uses the variable's type name; an unknown type is treated as fatal and throws
        // IllegalStateException.
        ArrayTypeDefinition arrayType = arrayTypesMap.get(varDef.getTypeName());
        if (arrayType == null) {
            String msg = "unknown array name: " + varDef.getVarName();
            log.fatal(msg);
            throw new IllegalStateException(msg);
        }
        arrayElementInfo.arrayIndex = arrayType.getFlattenedIndex(arrayIndices);
        if (nElementBytes == null) {
            // Integer division of the whole variable's size by its element count; e.g. 40 / 10 =
            // 4.
            arrayElementInfo.nBytes = nArrayBytes / arrayType.getNumArrayElements();
        } else {
            arrayElementInfo.nBytes = nElementBytes;
        }
        return arrayElementInfo;
    }

    /**
     * Position of one element within an array variable: its flattened index times its element size
     * gives the byte offset from the variable's start.
     */
    protected class ArrayElementInfo {
        int arrayIndex;
        int nBytes;

        int getByteOffset() {
            return arrayIndex * nBytes;
        }
    }

    @Override
    public void read(Variable variable) throws SystemException // NO_UCD
    {
        PlcVarDescriptor adsVarDescriptor = ((PlcVarDefinition) variable.getVarDef()).getVarDescriptor();
        long indexOffset;
        // Uses the same offset rule as massWrite, with the element size taken from the data
        // length.
        if (variable.getArrayIndices().length > 0) {
            ArrayElementInfo baseElementInfo = getArrayElementInfo(variable.getVarDef(), variable.getArrayIndices(),
                    variable.getData().length, null);
            indexOffset = adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset();
        } else {
            indexOffset = adsVarDescriptor.getIOffset();
        }
        // Reads exactly data.length bytes at the computed address and replaces the variable's data
        // with the bytes returned.
        JNIByteBuffer buffer = adsConnections.getAdsConnection().read(adsVarDescriptor.getIGroup(), indexOffset, variable.getData().length);
        variable.setData(buffer.getByteArray());
    }

    @Override
    public int getTimeoutMS() {
        return adsConnections.getAdsSyncTimeoutMS();
    }
}
