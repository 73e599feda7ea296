/*
 * Connects PLC variables to an ADS connection. Reads and batched writes work out an index offset
 * (the variable's own offset, plus the element offset for array elements) and call the connection
 * directly. Change listeners are grouped by variable name and array indices, with one user id and
 * one ADS notification per group. The ADS callback stores the newest data under that user id,
 * wakes any registration waiting for it, and queues one task per listener on a notification queue,
 * so listeners are not called inside the lock. The listener maps are guarded by the
 * userIdToLastCallbackDataMap monitor, and ADS calls here are made while holding the adsConnection
 * monitor.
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
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The implementation of a {@link PlcSystem} using an {@link AdsConnection}.
 */
class PlcSystemImpl implements PlcSystem {

    private static final Logger log = Logger.getLogger(PlcSystemImpl.class);

    private final MemoryLayout memoryLayout;
    
    /**
     * Array type definitions keyed by type name; getArrayElementInfo uses them to flatten indices
     * and count elements.
     */
    private final Map<String, ArrayTypeDefinition> arrayTypesMap;
    
    /**
     * Counter for user ids starting at 0; newUserId is only called inside the
     * userIdToLastCallbackDataMap lock in addListener, so each new key gets a distinct id.
     */
    private long nextUserId;
    private long newUserId() {
        return nextUserId++;
    }
    
    /**
     * The key is built from variable name and array indices, so listeners on different elements of
     * one array get separate user ids and separate ADS notifications, provided BaseVar compares by
     * those values.
     */
    private final Map<BaseVar, Long> variableToUserIdMap = new HashMap<BaseVar, Long>(); // maps variable IDs to their user IDs
    /**
     * An entry here means the first callback for that user id has arrived; addListener waits on
     * this map's monitor until one appears.
     */
    private final Map<Long, byte[]> userIdToLastCallbackDataMap = new HashMap<Long, byte[]>(); // maps user IDs to the data of their last callback
    private final Map<Long, List<PlcSystem.Listener>> userIdToListenerListMap = new HashMap<Long, List<PlcSystem.Listener>>(); // maps user IDs to their lists of listeners
    private final Map<Long, Long> userIdToNotificationHandleMap = new HashMap<Long, Long>(); // maps user IDs to their ADS notification handles
    private final AdsConnection adsConnection; // the ADS connection which is used to talk to ADS
    /**
     * Listener calls from the ADS callback are queued here as tasks instead of being run while the
     * map lock is held.
     */
    private final TaskQueue notificationTaskQueue; // a queue which is used for ADS's callback's notifications

    /**
     * Creates the PlcSystemImpl using a given {@link AdsConnection} and a {@link MemoryLayout}.
     * @param adsConnection Connection used to interact with the peer ADS device
     * @param memoryLayout The memory layout of the peer ADS device
     */
    PlcSystemImpl(AdsConnection adsConnection, MemoryLayout memoryLayout, final Map<String, ArrayTypeDefinition> arrayTypesMap) {
        this.adsConnection = adsConnection;
        this.memoryLayout = memoryLayout;
        this.arrayTypesMap = arrayTypesMap;
        notificationTaskQueue = new TaskQueue();
        // The worker is built with the notification queue and its reference is not stored in a
        // field.
        new TaskWorker("AdsCallbackNotifier", notificationTaskQueue);
        // Listener registration on the connection is done under the same monitor that guards every
        // ADS call in this class.
        synchronized (this.adsConnection) {
            this.adsConnection.addListener(new AdsConnectionCallbackListener() {
                @Override
                public void onEvent(final AdsNotificationHeader adsNotificationHeader, long userId) {
                    if (log.isDebugEnabled()) {
                        log.debug("onEvent() entered. User id = " + userId);
                    }
                    synchronized (userIdToLastCallbackDataMap) {
                        // Overwriting keeps only the newest value, which addListener hands
                        // straight to listeners added later.
                        userIdToLastCallbackDataMap.put(userId, adsNotificationHeader.getData());
                        userIdToLastCallbackDataMap.notifyAll(); // in case somebody in addListener() is waiting for the first callback already
                        List<PlcSystem.Listener> listeners = userIdToListenerListMap.get(userId);
                        // A user id whose listener list was already removed still has its data
                        // stored, but no listener is queued.
                        if (listeners == null) {
                            if (log.isDebugEnabled()) {
                                log.debug("onEvent() - no listeners found for user id = " + userId);
                            }
                            return;
                        }
                        if (log.isDebugEnabled()) {
                            log.debug("Going to notify listeners about callback from ADS. User id = " + userId);
                        }
                        // Each listener gets its own task, so one slow listener does not hold the
                        // map lock; the task reads the header's data when it runs.
                        for (final PlcSystem.Listener listener : listeners) {
                            notificationTaskQueue.addTask(new Task() {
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

    }

    @Override
    public void addTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener) {
        // Lets callers observe changes of the notification queue used for listener tasks.
        notificationTaskQueue.addTaskQueueChangedListener(taskQueueChangedListener);
    }

    @Override
    public void removeTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener) {
        notificationTaskQueue.removeTaskQueueChangedListener(taskQueueChangedListener);
    }


    @Override
    public void massWrite(List<Variable> variables) throws SystemException {
        if (log.isDebugEnabled()) {
            log.debug("massWrite() - entered");
        }
        PlcMassWriter plcMassWriter = new PlcMassWriter(adsConnection, memoryLayout);
        for (Variable variable : variables) {
            // The definition must be a PlcVarDefinition, otherwise the cast throws
            // ClassCastException.
            PlcVarDescriptor adsVarDescriptor = ((PlcVarDefinition) variable.getVarDef()).getVarDescriptor();
            long indexOffset;
            if(variable.getArrayIndices().length > 0){
                // The data length serves as element size, so the array byte count is not needed
                // and is passed as null.
                ArrayElementInfo baseElementInfo = getArrayElementInfo(variable.getVarDef(), variable.getArrayIndices(), variable.getData().length, null);
                indexOffset = adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset();
            } else {
                indexOffset = adsVarDescriptor.getIOffset();
            }
            plcMassWriter.addWriteCommand(adsVarDescriptor.getIGroup(), indexOffset, variable.getData());
        }
        if (log.isDebugEnabled()) {
            log.debug("massWrite() - delegating to massWriter, synchronizing adsConnection");
        }
        plcMassWriter.doMassWrite();
        if (log.isDebugEnabled()) {
            log.debug("massWrite() - exited");
        }
    }

    @Override
    public void addListener(VarDefinition varDefinition, final PlcSystem.Listener listener, int... arrayIndices) throws SystemException {
        if (log.isDebugEnabled()) {
            log.debug("addListener() - entering synchronized (userIdToLastCallbackDataMap) (1)");
        }
        Long userId;
        byte[] lastCallbackData;
        synchronized (userIdToLastCallbackDataMap) {
            BaseVar baseVar = new BaseVar(varDefinition.getVarName(), arrayIndices);
            userId = variableToUserIdMap.get(baseVar);
            // Stays true when the key already had a user id, meaning an earlier call created the
            // notification or is still creating it.
            boolean alreadyRegistering = true;
            if (userId == null) {
                alreadyRegistering = false;
                userId = newUserId();
                variableToUserIdMap.put(baseVar, userId);
                userIdToListenerListMap.put(userId, new LinkedList<PlcSystem.Listener>());
            }
            List<PlcSystem.Listener> listeners = userIdToListenerListMap.get(userId);
            listeners.add(listener);
            lastCallbackData = userIdToLastCallbackDataMap.get(userId);
            if (log.isDebugEnabled()) {
                log.debug("addListener(): " + "Associating " + baseVar + " to user ID = " + userId + ". Number of listeners: "
                          + listeners.size() + ". lastCallbackData == null: " + (lastCallbackData == null));
            }
            if (lastCallbackData != null) {
                // if already has data, must have already been registered for notification, so we're finished. but must notify non-synchronized
                notificationTaskQueue.addTask(new Task() {
                    public void exec() {
                        listener.onEvent(lastCallbackData);
                    }
                });
                return;
            }
            // Another thread is already registering the notification for this variable; the new
            // listener is in the list and receives the first callback from it.
            if (alreadyRegistering) {
                return;
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("addListener() - left synchronized (userIdToLastCallbackDataMap) (1)");
            log.debug("addListener() - entering synchronized (adsConnection)");
        }

        // The map lock is released before registering, so the ADS callback can take it and store
        // the first data.
        synchronized (adsConnection) {
            PlcVarDescriptor adsVarDescriptor = ((PlcVarDefinition) varDefinition).getVarDescriptor();
            
            long notificationHandle;
            if(arrayIndices.length > 0){
                // Here the element size is derived as total variable bytes divided by element
                // count: 40 bytes over 10 elements gives 4, flattened index 3 then registers 4
                // bytes at offset plus 12.
                ArrayElementInfo baseElementInfo = getArrayElementInfo(varDefinition, arrayIndices, null, (int) adsVarDescriptor.getNBytes());
                notificationHandle = adsConnection.registerCallback(adsVarDescriptor.getIGroup(), adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset(),
                                                                baseElementInfo.nBytes, userId);
            } else {
                notificationHandle = adsConnection.registerCallback(adsVarDescriptor.getIGroup(), adsVarDescriptor.getIOffset(),
                                                                (int) adsVarDescriptor.getNBytes(), userId);
            }
            
            if (log.isDebugEnabled()) {
                log.debug("Registered callback to ADS, user ID = " + userId + ", notification handle = " + notificationHandle);
                log.debug("addListener() - entering synchronized (userIdToLastCallbackDataMap) (2)");
            }
            synchronized (userIdToLastCallbackDataMap) {
                // The handle is stored so removeListener can unregister the notification when the
                // last listener leaves.
                userIdToNotificationHandleMap.put(userId, notificationHandle);
                if (log.isDebugEnabled()) {
                    log.debug("Waiting for first callback from ADS, user ID = " + userId + ", notification handle = " + notificationHandle);
                }
                // wait releases the map monitor so onEvent can store data; the loop re-checks
                // because notifyAll also fires for other user ids. The adsConnection monitor stays
                // held meanwhile, so other ADS calls from this class wait until the first callback
                // arrives.
                while (userIdToLastCallbackDataMap.get(userId) == null) {// only wait for notification of first call
                    try {
                        userIdToLastCallbackDataMap.wait();
                    } catch (InterruptedException e) {
                        log.error("Caught exception", e);
                        // An interrupt while waiting ends the registration with a SystemException;
                        // the listener stays in the list.
                        throw new SystemException(e);
                    }
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("addListener() - left synchronized (userIdToLastCallbackDataMap) (2)");
                log.debug("Received first callback from ADS, user ID = " + userId + ", notification handle = " + notificationHandle);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("addListener() - left synchronized (adsConnection)");
        }
    }

    @Override
    public void removeListener(VarDefinition varDefinition, PlcSystem.Listener listener, int... arrayIndices) throws SystemException {
        BaseVar baseVar = new BaseVar(varDefinition.getVarName(), arrayIndices);
        long userId, notificationHandle;
        if (log.isDebugEnabled()) {
            log.debug("removeListener() - entering synchronized (userIdToLastCallbackDataMap)");
        }
        synchronized (userIdToLastCallbackDataMap) {
            // The key must have been registered by addListener; a missing key gives a null id, and
            // unboxing it into the long throws NullPointerException.
            userId = variableToUserIdMap.get(baseVar);
            List<PlcSystem.Listener> listeners = userIdToListenerListMap.get(userId);
            // Removes the first entry equal to the listener; a listener added twice needs two
            // removals.
            listeners.remove(listener);
            if (log.isDebugEnabled()) {
                log.debug("removeListener(): " + "Associated " + baseVar + " to user ID = " + userId + ". Number of listeners: " + listeners.size());
            }
            if(!listeners.isEmpty()){
                return; // still listeners left, so we're finished
            }
            // no more listeners left, so free all resources
            variableToUserIdMap.remove(baseVar);
            userIdToListenerListMap.remove(userId);
            userIdToLastCallbackDataMap.remove(userId);
            // Taken under the lock together with the map entries, so the unregistration below uses
            // the handle of exactly the id just removed.
            notificationHandle = userIdToNotificationHandleMap.remove(userId);
        }
        if (log.isDebugEnabled()) {
            log.debug("removeListener() - left synchronized (userIdToLastCallbackDataMap)");
            log.debug("removeListener() - entering synchronized (adsConnection)");
        }
        // Unregistration runs after the map lock is released and is serialized with the other ADS
        // calls.
        synchronized (adsConnection) {
            if (log.isDebugEnabled()) {
                log.debug("Trying to unregister callback from ADS, notification handle " + notificationHandle);
            }
            adsConnection.unregisterCallback(notificationHandle);
            if (log.isDebugEnabled()) {
                log.debug("Successfully unregistered callback from ADS, notification handle " + notificationHandle);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("removeListener() - left synchronized (adsConnection)");
        }
    }
    
    /**
     * Exactly one of nElementBytes and nArrayBytes is expected: a given element size is used as
     * is, otherwise it is computed from the whole array's byte count.
     */
    private ArrayElementInfo getArrayElementInfo(VarDefinition varDef, int[] arrayIndices, Integer nElementBytes, Integer nArrayBytes){
        ArrayElementInfo arrayElementInfo = new ArrayElementInfo();
        ArrayTypeDefinition arrayType = arrayTypesMap.get(varDef.getTypeName());
        // The lookup is by type name, while the message shows the variable name.
        if(arrayType == null){
            String msg = "unknown array name: " + varDef.getVarName();
            log.fatal(msg);
            throw new IllegalStateException(msg);
        }
        arrayElementInfo.arrayIndex = arrayType.getFlattenedIndex(arrayIndices);
        if(nElementBytes == null){ // calculate the number of bytes for one element as found in adsnotification
            // Integer division, so a byte count that is not a multiple of the element count drops
            // the remainder.
            arrayElementInfo.nBytes = nArrayBytes / arrayType.getNumArrayElements();
        }else{
            arrayElementInfo.nBytes = nElementBytes;
        }
        return arrayElementInfo;
    }
    
    /** support class for calculating the array element data amount in bytes and its offset */
    protected class ArrayElementInfo {
        int arrayIndex;
        int nBytes;
        
        /**
         * Byte offset of the element inside the array, e.g. index 2 with 8-byte elements gives 16.
         */
        int getByteOffset(){
            return arrayIndex * nBytes;
        }
    }

    @Override
    public void read(Variable variable) throws SystemException {
        PlcVarDescriptor adsVarDescriptor = ((PlcVarDefinition) variable.getVarDef()).getVarDescriptor();

        long indexOffset;
        if(variable.getArrayIndices().length > 0){
            // The element size is the current data length, so the variable's data must already
            // have the element's size before reading.
            ArrayElementInfo baseElementInfo = getArrayElementInfo(variable.getVarDef(), variable.getArrayIndices(), variable.getData().length, null);
            indexOffset = adsVarDescriptor.getIOffset() + baseElementInfo.getByteOffset();
        } else {
            indexOffset = adsVarDescriptor.getIOffset();
        }
        JNIByteBuffer buffer;
        synchronized (adsConnection) {
            buffer = adsConnection.read(adsVarDescriptor.getIGroup(), indexOffset, variable.getData().length);
        }
        // The read buffer's bytes replace the variable's data array.
        variable.setData(buffer.getByteArray());
    }

}
