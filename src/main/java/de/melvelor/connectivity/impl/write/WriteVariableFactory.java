/*
 * Creates write proxies for named foreign-system variables and records each proxy's Variable in a
 * shared map. newWriteVariable looks up the variable definition, then connects the Java interface
 * to its base type once and caches the connection per base type name and interface. It builds an
 * invocation handler over a fresh byte array and stores a Variable built from the definition, the
 * handler's bytes and the array indices under the proxy. Mass writers later find variables in that
 * same map.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.foreign.bytesystem.Variable;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.varinfo.VarDefinition;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessor;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessorFactory;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandler;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandlerBuilder;
import de.melvelor.connectivity.impl.typeconnect.TypeConnections;
import de.melvelor.connectivity.impl.typeconnect.TypeConnector;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Not thread-safe by construction: the connection cache is checked and filled without
 * synchronisation.
 */
class WriteVariableFactory {

	private static final Logger log = Logger.getLogger(WriteVariableFactory.class);

	private final VarInfo varInfo;
	private final TypeConnector writeConnector;
	private final TypeConnections writeTypeConnections;
	private final Map<Object, Variable> proxyVariableMap;

	WriteVariableFactory(TypeInfo typeInfo, VarInfo varInfo, Map<Object, Variable> proxyVariableMap,
			MemoryLayout memoryLayout) {
		// Caches connections so that repeated variables with the same base type and interface
		// reuse one connection instead of reconnecting.
		this.writeTypeConnections = new TypeConnections();
		// Configured the same way as WriteTypeConnector: setters are found by SetterMethodFinder,
		// and bytes are written through ByteWriter.
		this.writeConnector = new TypeConnector(typeInfo, memoryLayout, new SetterMethodFinder(),
				new ElementaryTypeByteProcessorFactory() {
					@Override
					public ElementaryTypeByteProcessor newByteProcessor(byte[] byteArray) {
						return new ByteWriter(memoryLayout, byteArray);
					}
				});
		this.varInfo = varInfo;
		this.proxyVariableMap = proxyVariableMap;
	}

	<T> T newWriteVariable(Class<T> javaInterface, String foreignSystemVarName,
			int... foreignSystemVarArrayIndices) {
		// Check the variable name
		VarDefinition varDef = varInfo.getVarDefinition(foreignSystemVarName);
		// Unknown names fail immediately with IllegalArgumentException, before any connection or
		// map entry is created.
		if (varDef == null) {
			String msg = "Unknown variable name: " + foreignSystemVarName;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}

		// Type connection: create and register if necessary
		if (!writeTypeConnections.containsTypeConnection(varDef.getBaseTypeName(), javaInterface)) {
			writeTypeConnections.addTypeConnection(varDef.getBaseTypeName(), javaInterface,
					writeConnector.connect(javaInterface, varDef.getBaseTypeName()));
		}
		InvocationHandlerBuilder<T> builder = writeTypeConnections.getInvocationHandlerBuilder(varDef.getBaseTypeName(),
				javaInterface);

		// Create the invocation handler (proxy byte array)
		InvocationHandler<T> ih = builder.buildInvocationHandler(new byte[builder.getProxyByteArrayLength()]);

		// Map the proxy to its foreign system variable, including the array indices
		proxyVariableMap.put(ih.getProxy(), new Variable(varDef, ih.getBytes(), foreignSystemVarArrayIndices));

		return ih.getProxy();
	}
}
