/*
 * Reads variables of a foreign byte system by name and exposes each value as a proxy implementing
 * a caller-supplied Java interface, and registers handlers for changes. Both doRead and register
 * first resolve the name to a variable definition, then create and cache a type connection per
 * base type name and interface, so the connector runs only once per pair. doRead sizes a buffer
 * from the cached builder, lets the system fill it and wraps the bytes in a proxy. register keeps
 * one SystemListener per handler, name and indices, so unregister can pass that same listener back
 * to the system.
 */
package de.melvelor.connectivity.impl.read;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.bytesystem.Variable;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.varinfo.VarDefinition;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandler;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandlerBuilder;
import de.melvelor.connectivity.impl.typeconnect.TypeConnections;
import de.melvelor.connectivity.impl.typeconnect.TypeConnector;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of ReadService
 */
public class ReadServiceImpl implements ReadService {
	
	private static final Logger log = Logger.getLogger(ReadServiceImpl.class);

	private final de.melvelor.connectivity.foreign.bytesystem.System system;
	private final VarInfo varInfo;
	private final TypeConnector readConnector;
	/**
	 * Cache of invocation handler builders keyed by base type name and Java interface; entries are
	 * added on first use and never removed here.
	 */
	private final TypeConnections readTypeConnections = new TypeConnections();
	/**
	 * Keys are rebuilt in unregister from handler, name and indices, so lookup depends on
	 * NotificationAssociation's equals and hashCode.
	 */
	private final Map<NotificationAssociation<?>, SystemListener<?>> listeners = new HashMap<NotificationAssociation<?>, SystemListener<?>>();

	/**
	 * The instance is preferably created via ConnectedImpl.
	 */
	public ReadServiceImpl(de.melvelor.connectivity.foreign.bytesystem.System system, TypeInfo typeInfo, VarInfo varInfo, MemoryLayout memoryLayout) {
		this.system = system;
		this.varInfo = varInfo;
		this.readConnector = new ReadTypeConnector(typeInfo, memoryLayout);
	}

	@SuppressWarnings("unchecked")
	public <T> T doRead(Class<T> javaInterface, String foreignSystemVarName, int... indices) throws ConnectivityException {
		
		VarDefinition varDef = varInfo.getVarDefinition(foreignSystemVarName);
		// An unknown name is reported as IllegalArgumentException, not as ConnectivityException.
		if (varDef == null) {
			String msg = "Unknown variable name: " + foreignSystemVarName;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
		
		// The key is the base type, so two variables of the same base type read through the same
		// interface share one builder.
		if (!readTypeConnections.containsTypeConnection(varDef.getBaseTypeName(), javaInterface)) {
			readTypeConnections.addTypeConnection(varDef.getBaseTypeName(), javaInterface, readConnector.connect(javaInterface, varDef.getBaseTypeName()));
		}
		
		InvocationHandlerBuilder<T>ihb = (InvocationHandlerBuilder<T>)readTypeConnections.getInvocationHandlerBuilder(varDef.getBaseTypeName(), javaInterface);
		// The buffer length comes from the builder, so it matches the layout of the connected
		// type; the indices select the element of an array variable.
		Variable v = new Variable(varDef, new byte[ihb.getProxyByteArrayLength()], indices);
		
		try {
			system.read(v);
		} catch (SystemException e) {
			// System failures reach callers only as ConnectivityException with the original as
			// cause.
			throw new ConnectivityException(e);
		}
		@SuppressWarnings("unchecked")
		InvocationHandler<T>ih = (InvocationHandler<T>)ihb.buildInvocationHandler(v.getData());
		return ih.getProxy();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void register(Class<T> javaInterface, ChangedHandler<T> handler, String foreignSystemVarName, int... foreignSystemVarArrayIndices) throws ConnectivityException {
		
		VarDefinition varDef = varInfo.getVarDefinition(foreignSystemVarName);
		if (varDef == null) {
			String msg = "Unknown variable name: " + foreignSystemVarName;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
		
		if (!readTypeConnections.containsTypeConnection(varDef.getBaseTypeName(), javaInterface)) {
			readTypeConnections.addTypeConnection(varDef.getBaseTypeName(), javaInterface, readConnector.connect(javaInterface, varDef.getBaseTypeName()));
		}
		
		NotificationAssociation<T>na = new NotificationAssociation<T>(handler, foreignSystemVarName, foreignSystemVarArrayIndices);
		// Registering an equal association again replaces the stored listener in the map.
		listeners.put(na, new SystemListener<T>(handler, (InvocationHandlerBuilder<T>)readTypeConnections.getInvocationHandlerBuilder(varDef.getBaseTypeName(), javaInterface)));
		try {
			// The listener is taken from the map so that the exact instance stored there is the
			// one the system holds.
			system.addListener(varDef, listeners.get(na), foreignSystemVarArrayIndices);
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}	
	}

	public <T> void unregister(Class<T> clazz, ChangedHandler<T> handler, String foreignSystemVarName, int... foreignSystemVarArrayIndices) throws ConnectivityException {
		NotificationAssociation<T>na = new NotificationAssociation<T>(handler, foreignSystemVarName, foreignSystemVarArrayIndices);
		// The association is checked before the variable name, so an unregistered pair fails even
		// for a known name.
		if (!listeners.containsKey(na)) {
			String msg = "No such notification association: " + na;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
		VarDefinition varDef = varInfo.getVarDefinition(foreignSystemVarName);
		assert(varDef != null);
		try {
			system.removeListener(varDef, listeners.get(na), foreignSystemVarArrayIndices);	
			// The entry is dropped only after the system removed the listener; if removal throws,
			// the entry stays and unregister can be called again.
			listeners.remove(na);
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}
	
}
