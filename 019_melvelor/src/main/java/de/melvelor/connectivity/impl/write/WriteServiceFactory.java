package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.foreign.bytesystem.Variable;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.WeakHashMap;

public class WriteServiceFactory {

	public static WriteService newWriteService(de.melvelor.connectivity.foreign.bytesystem.System system,
			TypeInfo typeInfo, VarInfo varInfo, ReadService readService, String communicationChannelVarName,
			MemoryLayout memoryLayout) throws ConnectivityException {

		// The variable factory fills this map and the mass writers read it. Weak keys drop an
		// entry once its proxy is no longer referenced.
		WeakHashMap<Object, Variable> proxyVariableMap = new WeakHashMap<>();

		// Variable factory generates new write variables
		WriteVariableFactory wvf = new WriteVariableFactory(typeInfo, varInfo, proxyVariableMap, memoryLayout);
		// The handshake bool is an ordinary write variable, so it sits in the same map and can be
		// added to a mass writer.
		WriteableBool wb = wvf.newWriteVariable(WriteableBool.class, communicationChannelVarName);

		// Communication channel is also registered as a read variable whose value
		// changes are watched. It serves as an acknowledge mechanism and notifies
		// when an acknowledged write is possible.
		CommunicationChannel cc = new CommunicationChannel(wb);
		// The same variable name is also registered for reading, with no array indices. Its
		// changes drive the channel's waiting.
		readService.register(ReadableBool.class, cc, communicationChannelVarName, new int[0]);

		// Mass write factory creates mass writers
		MassWriterFactory mwf = new MassWriterFactory(system, proxyVariableMap, cc);

		return new WriteServiceImpl(wvf, mwf);
	}
}
