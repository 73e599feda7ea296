/*
 * Builds mass writers that all share the factory's PLC system, proxy variable map, acknowledge
 * entry queue and executor. Every writer therefore draws on one pool of acknowledge entries and
 * submits its work to the same executor.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
import de.melvelor.connectivity.foreign.bytesystem.Variable;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

/**
 * Every mass writer created here shares one variable map, one acknowledge entry queue and one
 * executor.
 */
class MassWriterFactory {

	private final PlcSystem plcSystem;
	private final Map<Object, Variable> proxyVariableMap;
	private final BlockingQueue<AcknowledgeEntry> availableAcknowledgeEntryQueue;
	private final ExecutorService executorService;

	MassWriterFactory(PlcSystem server, Map<Object, Variable> proxyVariableMap,
			BlockingQueue<AcknowledgeEntry> availableAcknowledgeEntryQueue, ExecutorService executorService) {
		this.plcSystem = server;
		this.proxyVariableMap = proxyVariableMap;
		this.availableAcknowledgeEntryQueue = availableAcknowledgeEntryQueue;
		this.executorService = executorService;
	}

	MassWriter newMassWriter() {
		// Each writer gets a new CommunicationChannel around the shared executor, with no bool
		// variable set. MassWriterImpl calls only the channel's submit methods.
		return new MassWriterImpl(plcSystem, proxyVariableMap, availableAcknowledgeEntryQueue, new CommunicationChannel(executorService));
	}

}
