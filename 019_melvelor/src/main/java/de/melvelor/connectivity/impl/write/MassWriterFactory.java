/*
 * Builds MassWriterImpl instances that all share the same foreign system, proxy-to-variable map
 * and communication channel passed in at construction.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.foreign.bytesystem.Variable;

import java.util.WeakHashMap;

class MassWriterFactory {

	private final de.melvelor.connectivity.foreign.bytesystem.System server;
	private final WeakHashMap<Object, Variable> proxyVariableMap;
	private final CommunicationChannel communicationChannel;

	MassWriterFactory(de.melvelor.connectivity.foreign.bytesystem.System server,
			WeakHashMap<Object, Variable> proxyVariableMap, CommunicationChannel communicationChannel) {
		this.server = server;
		this.proxyVariableMap = proxyVariableMap;
		this.communicationChannel = communicationChannel;
	}

	/**
	 * Each call returns a new writer with its own empty list of variables, so batches from
	 * different writers do not mix.
	 */
	MassWriter newMassWriter() {
		return new MassWriterImpl(server, proxyVariableMap, communicationChannel);
	}

}
