package de.melvelor.connectivity.foreign.bytesystem;

import de.melvelor.commons.task.TaskQueueChangedListener;
import de.melvelor.connectivity.foreign.varinfo.VarDefinition;

import java.util.List;

/**
 * PlcSystem-level.
 */
public interface PlcSystem {

    /** Read value. */
    public void read(Variable var) throws SystemException;

    /** Mass write. */
    public void massWrite(List<Variable> vars) throws SystemException;

    /** Listen to a variable. */
    public void addListener(VarDefinition def, Listener listener, int... listenerWaitIntervalMs) throws SystemException;
    /**
     * Counterpart of addListener; takes the same arguments, including the optional wait intervals.
     */
    public void removeListener(VarDefinition def, Listener listener, int... listenerWaitIntervalMs) throws SystemException;

    public static interface Listener {
        /**
         * Receives the variable's value as raw bytes; decoding them is left to the listener.
         */
        public void onEvent(byte[] value);
    }

    /**
     * @return the timeout of a request to the system in milliseconds
     */
    public int getTimeoutMS();

    public void addTaskQueueChangedListener(TaskQueueChangedListener listener);
	public void removeTaskQueueChangedListener(TaskQueueChangedListener listener);
}
