/*
 * Collects foreign-system variables behind write proxies and sends them to the system in one mass
 * write. addToMassWriter resolves each proxy through the shared proxy-to-variable map and appends
 * its Variable. doMassWrite passes the collected list to System.massWrite and wraps
 * SystemException in ConnectivityException. doAcknowledgedMassWrite instead hands this writer to
 * the communication channel.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.bytesystem.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

class MassWriterImpl implements MassWriter {

	private static final Logger log = Logger.getLogger(MassWriterImpl.class);

	private final de.melvelor.connectivity.foreign.bytesystem.System system;
	private final List<Variable> variablesToWrite;
	private final WeakHashMap<Object, Variable> proxyVariableMap;
	private final CommunicationChannel communicationChannel;

	MassWriterImpl(de.melvelor.connectivity.foreign.bytesystem.System system,
			WeakHashMap<Object, Variable> proxyVariableMap, CommunicationChannel communicationChannel) {
		this.system = system;
		this.variablesToWrite = new ArrayList<>();
		this.proxyVariableMap = proxyVariableMap;
		this.communicationChannel = communicationChannel;
	}

	@Override
	public void addToMassWriter(Object javaObject) {

		// Only objects registered in the shared map by the write variable factory resolve; since
		// it is a WeakHashMap, a proxy that has been garbage collected no longer has an entry.
		Variable v = proxyVariableMap.get(javaObject);
		if (v == null) {
			String errMsg = "Not a write variable: " + javaObject;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}

		// Duplicates are not filtered, so adding the same proxy twice puts its variable in the
		// batch twice.
		variablesToWrite.add(v);
	}

	@Override
	public void doMassWrite() throws ConnectivityException {
		try {
			// The list is not cleared afterwards, so calling this again writes every variable
			// added so far, including earlier ones; an empty list passes a zero-length array.
			system.massWrite(variablesToWrite.toArray(new Variable[variablesToWrite.size()]));
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

	@Override
	public void doAcknowledgedMassWrite() throws ConnectivityException {
		// The channel receives this writer, so the actual write runs under the channel's
		// lock-then-release sequence rather than directly.
		communicationChannel.lockThenMassWriteThenRelease(this);
	}
}
