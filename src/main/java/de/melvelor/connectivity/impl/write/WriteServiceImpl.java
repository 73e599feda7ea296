/*
 * Writes Java objects to the PLC by wrapping each single write in a mass writer from the injected
 * factory. The acknowledged and unacknowledged paths differ only in the final flush call. Creating
 * write variables is handed straight to the variable factory.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;

import org.apache.log4j.Logger;

class WriteServiceImpl implements WriteService {

	static final Logger acknowledgeLogger = Logger.getLogger("de.melvelor.connectivity.acknowledge");

	private final PlcSystem plcSystem;

	private final WriteVariableFactory writeVariableFactory;
	private final MassWriterFactory massWriterFactory;

	WriteServiceImpl(PlcSystem plcSystem, WriteVariableFactory writeVariableFactory, MassWriterFactory massWriterFactory) {
		this.plcSystem = plcSystem;
		this.massWriterFactory = massWriterFactory;
		this.writeVariableFactory = writeVariableFactory;
	}

	@Override
	public void doAcknowledgedWrite(Object javaObject) throws ConnectivityException {
		// A new mass writer is made per call, so single writes share no batch state. It holds just
		// this one object before being flushed with acknowledgement.
		MassWriter massWriter = massWriterFactory.newMassWriter();
		massWriter.addToMassWriter(javaObject);
		massWriter.doAcknowledgedMassWrite();
	}

	@Override
	public void doUnacknowledgedWrite(Object javaObject) throws ConnectivityException {
		MassWriter massWriter = massWriterFactory.newMassWriter();
		massWriter.addToMassWriter(javaObject);
		// Same sequence as the acknowledged write, but the flush does not wait for
		// acknowledgement.
		massWriter.doMassWrite();
	}

	@Override
	public MassWriter newMassWriter() {
		return massWriterFactory.newMassWriter();
	}

	@Override
	public <T> T newWriteVariable(Class<T> javaInterface, String foreignSystemVarName,
			int... foreignSystemVarArrayIndices) {
		return writeVariableFactory.newWriteVariable(javaInterface, foreignSystemVarName, foreignSystemVarArrayIndices);
	}
}
