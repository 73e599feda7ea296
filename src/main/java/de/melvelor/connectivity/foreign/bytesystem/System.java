package de.melvelor.connectivity.foreign.bytesystem;

import de.melvelor.commons.task.TaskQueueChangedListener;
import de.melvelor.connectivity.foreign.varinfo.VarDefinition;

/**
 * Gives and encapsulates access to a foreign system of variables, represented by raw bytes.
 */
public interface System {
	
	/**
	 * A listener for events
	 * @see System#addListener(VarDefinition, Listener, int...)
	 */
	interface Listener {
		/**
		 * Receives the bytes of the data affected by the interest the listener was added with.
		 */
		void onEvent(byte[] newData);
	}
	
	/**
	 * Adds a listener for a part of a variable. It will be notified about every upcoming change of the data affected by the declared interest. Use null to listen for the whole variable.
	 * @param varDef def of the variable you're interested in, must be a valid definition, meaning it has an refId and baseType etc.
	 * @param listener will be notified (not thread-safe)
	 * @param elementIndices an arbitrary number of array indices, represeting the array subindices
	 * @throws SystemException if something went wrong
	 */
	void addListener(VarDefinition varDef, Listener listener, int... elementIndices) throws SystemException;
	
	/**
	 * Counterpart of addListener. ReadServiceImpl passes exactly the definition, listener and
	 * indices it registered with.
	 */
	void removeListener(VarDefinition varDef, Listener listener, int... elementIndices) throws SystemException;

	/**
	 * Reads latest value and puts it into the given variable from the foreign system, uses the given information.
	 */
	void read(Variable variable) throws SystemException;
	
	/**
	 * Writes all given variables to the foreign system, uses the given information.
	 */
	void massWrite(Variable[] variables)  throws SystemException;
	
	/**
	 * Adds a {@link TaskQueueChangedListener}. Back-calls are not thread-safe.
	 */
	void addTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener);
	
	/**
	 * Removes the {@link TaskQueueChangedListener}. Back-calls are not thread-safe.
	 */
	void removeTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener);

}
