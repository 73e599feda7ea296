/*
 * Gives a connected PLC state its read and write services and a way to register listeners for task
 * queue changes.
 */
package de.melvelor.connectivity.api.state;

import de.melvelor.commons.task.TaskQueueChangedListener;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;

public interface PlcConnected extends PlcConnectionState {
	public ReadService getReadService();
	
	public WriteService getWriteService();

	public void addTaskQueueChangedListener(TaskQueueChangedListener listener);
}
