package de.melvelor.connectivity.impl;

import de.melvelor.commons.task.TaskQueueChangedListener;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;
import de.melvelor.connectivity.impl.read.ReadServiceImpl;
import de.melvelor.connectivity.impl.write.WriteServiceFactory;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

/**
 * Connected instances are created by Connectivity. During connectivity with the foreign control system all 
 * necessary meta-data is exchanged from the foreign system and processed such that access 
 * via ReadService and WriteService is possible.  
 */
public class ConnectedImpl implements PlcConnected {
	
	private final ReadService readService;
	private final WriteService writeService;
	private final PlcSystem system;
	
	/**
	 * Only building the write service can raise ConnectivityException here; the read service
	 * constructor declares none.
	 */
	public ConnectedImpl(PlcSystem system, 
						 TypeInfo typeInfo, 
			             VarInfo varInfo,
			             MemoryLayout memoryLayout) throws ConnectivityException {
		// The read service has to be assigned first because the write service factory is given it
		// as an argument.
		this.system = system;
		readService = new ReadServiceImpl(system, typeInfo, varInfo, memoryLayout);
		writeService = WriteServiceFactory.newWriteService(system, typeInfo, varInfo, readService, memoryLayout);
	}
	
	/**
	 * Returns the WriteService instance of the connected system. For each call of this method the same instance is returned.
	 */
	public WriteService getWriteService() {
		return writeService;
	}

	/**
	 * Returns the ReadService instance of the connected system. For each call of this method the same instance is returned.
	 */
	public ReadService getReadService() {
		return readService;
	}
	
	/**
	 * Listens to the size of the connected system's task queue.
	 */
	public void addTaskQueueChangedListener(TaskQueueChangedListener listener) {
		system.addTaskQueueChangedListener(listener);
	}

	@Override
	public String toString() {
		return "[ConnectedImpl]";
	}

}
