/*
 * Reads variables of a PLC system by name and exposes their bytes through Java interface proxies,
 * and registers or removes change listeners for them. doRead and register both look the name up in
 * varInfo. On the first use of a base type and interface pair they ask readConnector for a type
 * connection and cache it in readTypeConnections, so later calls reuse it. doRead sizes a buffer
 * from the cached builder, has plcSystem fill it and wraps the bytes in a proxy. register keeps
 * each SystemListener in listeners, and unregister rebuilds the key from the same arguments to
 * find that listener again.
 */
package de.melvelor.connectivity.impl.read;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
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
 * Provides reading capabilities for a {@link PlcSystem}.
 */
public class ReadServiceImpl implements ReadService {
	private final static Logger log = Logger.getLogger(ReadServiceImpl.class);
	
	final private PlcSystem plcSystem;
	final private VarInfo varInfo;

	/**
	 * Called only when readTypeConnections has no entry for a base type name and interface.
	 */
	final private TypeConnector readConnector;
	/**
	 * Cache keyed by base type name and Java interface, shared by doRead and register.
	 */
	final private TypeConnections readTypeConnections = new TypeConnections();
	/**
	 * Holds each registration key and the listener given to plcSystem, so unregister can pass that
	 * same listener object to removeListener; with capacity 256 and load factor 1.0 the map does
	 * not resize until it holds more than 256 entries.
	 */
	final private Map<NotificationAssociation<?>, SystemListener<?>> listeners = new HashMap<NotificationAssociation<?>, SystemListener<?>>(256, 1.0f);
	
	/**
	 * Constructs a {@code ReadServiceImpl} object.
	 * 
	 * @param system this system provides the capabilities for reading/notification
	 * @param typeInfo typeinfos of this system are used to connect java and foreign types
	 * @param varInfo varinfos of this system are used to match variable names with definitions
	 * @param memoryLayout memory offsets and variable layout of this system
	 */
	public ReadServiceImpl(PlcSystem system, TypeInfo typeInfo, VarInfo varInfo, MemoryLayout memoryLayout) {	
		plcSystem = system;
		this.varInfo = varInfo;
		
		// Type and layout data are used only by the connector; varInfo serves the name lookups.
		readConnector = new ReadTypeConnector(typeInfo, memoryLayout);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T doRead(Class<T> javaInterface, String foreignSystemVarName, int... indices)
			throws ConnectivityException {
		VarDefinition varDef = varInfo.getVarDefinition(foreignSystemVarName);
		// An unknown name is logged at fatal level and thrown as IllegalArgumentException, not as
		// ConnectivityException.
		if(varDef == null) {
			final String msg = "Unknown variable name: " + foreignSystemVarName;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
		// The connection depends only on the base type name and interface, so every variable of
		// that base type shares one cached entry.
		if(!readTypeConnections.containsTypeConnection(varDef.getBaseTypeName(), javaInterface))
			readTypeConnections.addTypeConnection(varDef.getBaseTypeName(), javaInterface, readConnector.connect(javaInterface, varDef.getBaseTypeName()));
		InvocationHandlerBuilder<T> builder = readTypeConnections.getInvocationHandlerBuilder(varDef.getBaseTypeName(), javaInterface);
		// The buffer length comes from the builder, and the indices are passed through unchanged.
		Variable v = new Variable(varDef, new byte[builder.getProxyByteArrayLength()], indices);
		try {
			// The system fills v's buffer, and a SystemException is rethrown wrapped in
			// ConnectivityException.
			plcSystem.read(v);
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
		
        // The proxy reads from the bytes the system just wrote into v.
        InvocationHandler<T> ih = builder.buildInvocationHandler(v.getData());
        return ih.getProxy();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> void register(Class<T> javaInterface, ChangedHandler<T> handler,
			String foreignSystemVarName, int... foreignSystemVarArrayIndices)
			throws ConnectivityException {
		VarDefinition varDef = varInfo.getVarDefinition(foreignSystemVarName);
		if(varDef == null) {
			final String msg = "Unknown variable name: " + foreignSystemVarName;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
		if(!readTypeConnections.containsTypeConnection(varDef.getBaseTypeName(), javaInterface))
			readTypeConnections.addTypeConnection(varDef.getBaseTypeName(), javaInterface, readConnector.connect(javaInterface, varDef.getBaseTypeName()));
		// javaInterface is not part of the key; only handler, name and indices are.
		NotificationAssociation<T> na = new NotificationAssociation<T>(handler, foreignSystemVarName, foreignSystemVarArrayIndices);
		SystemListener<T> systemListener = new SystemListener<T>(handler, readTypeConnections.getInvocationHandlerBuilder(varDef.getBaseTypeName(), javaInterface));
		// The entry goes in before addListener, and it is taken out again if addListener fails.
		listeners.put(na, systemListener);		
		try {
			plcSystem.addListener(varDef, systemListener, foreignSystemVarArrayIndices);
		} catch (SystemException e) {
			listeners.remove(na);
			throw new ConnectivityException(e);
		}
	}

	/**
	 * Removes a notification that was set up with {@code register}.
	 */
	@SuppressWarnings("unchecked")
	public <T> void unregister(Class<T> clazz, ChangedHandler<T> handler,
			String foreignSystemVarName, int... foreignSystemVarArrayIndices)
			throws ConnectivityException {
		NotificationAssociation<T> na = new NotificationAssociation<T>(handler, foreignSystemVarName, foreignSystemVarArrayIndices);
		if(!listeners.containsKey(na)) {
			final String msg = "No such notification association: " + na;
			log.fatal(msg);
			throw new IllegalArgumentException(msg);
		}
		// The name resolved when the entry was registered, so a non-null definition is expected
		// here; the assert is checked only when assertions are enabled.
		VarDefinition varDef = varInfo.getVarDefinition(foreignSystemVarName);
		assert(varDef != null);
		try {
			// The cast is unchecked because the map stores wildcard types. The entry is removed
			// only after removeListener succeeds, so on failure the registration stays in the map.
			plcSystem.removeListener(varDef, (SystemListener<T>) listeners.get(na), foreignSystemVarArrayIndices);
			listeners.remove(na);
		} catch (SystemException e) {
			throw new ConnectivityException(e);
		}
	}

}
