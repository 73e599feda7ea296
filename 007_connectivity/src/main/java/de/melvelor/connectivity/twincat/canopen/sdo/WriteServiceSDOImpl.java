/*
 * Writes CANopen SDO data to a device through an ADS connection. newWriteSDO builds a byte-backed
 * proxy for a Java interface that is mapped to an SDO, and stores the proxy with the SDO and the
 * handler's bytes; callers fill the proxy and then pass it to doWrite. doWrite submits the write
 * to the given executor and blocks until it finishes. The write uses complete access or
 * per-element access, depending on the SDO flag and the CANopen access type, and addresses each
 * ADS write by index group and offset.
 */
package de.melvelor.connectivity.twincat.canopen.sdo;

import de.beckhoff.jni.JNIByteBuffer;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOElement;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandler;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandlerBuilder;
import de.melvelor.connectivity.impl.typeconnect.TypeConnections;
import de.melvelor.connectivity.impl.typeconnect.TypeConnector;
import de.melvelor.connectivity.impl.write.WriteTypeConnector;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.canopen.CANopenAccess;
import de.melvelor.connectivity.twincat.plc.TypeNameNormalizer;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Service to write SDO data to a CANopen device.
 *
 */
public class WriteServiceSDOImpl implements WriteServiceSDO {
	/**
	 * Logger instance.
	 */
	private static final Logger log = Logger.getLogger(WriteServiceSDOImpl.class);

	/**
	 * CANopen access type, complete sdo access is only used with CoE
	 */
	private final CANopenAccess canOpenAccess;
	
	/**
	 * executor service for thread safety
	 */
	private final ExecutorService singleExecutorService;
	
	/**
	 * ADS access to a Twincat device.
	 */
	private final AdsConnection adsConnection;
	
	/**
	 * Sdo map for getting the sdo object.
	 */
	private final Map<Class<?>, SDO> sdoMap;

	/**
	 * write connector for sdo objects
	 */
	private final TypeConnector writeConnector;
	
	/**
	 * type connections of the sdo write proxies
	 */
	private final TypeConnections writeTypeConnections;
	
	/**
	 * map proxy objects to sdo for write operation
	 */
	private final Map<Object, SDOVariable> proxySDOMap;

	/**
	 * Create new write sdo service.
	 * 
	 * @param canOpenAccess CANopen access type
	 * @param singleExecutorService executor service for thread safety
	 * @param adsConnection ads access to a Twincat device
	 * @param sdoMap Sdo map for getting the sdo object
	 * @param typeInfo type information of the Twincat system
	 */
	public WriteServiceSDOImpl(final CANopenAccess canOpenAccess, final ExecutorService singleExecutorService,
			final AdsConnection adsConnection, final Map<Class<?>, SDO> sdoMap, final TypeInfo typeInfo) {
		this.canOpenAccess = canOpenAccess;
		this.singleExecutorService = singleExecutorService;
		this.adsConnection = adsConnection;
		this.sdoMap = sdoMap;
		this.writeConnector = new WriteTypeConnector(typeInfo, adsConnection.getMemoryLayout());
		this.writeTypeConnections = new TypeConnections();
		// Weak keys let an entry disappear once callers drop the proxy. The synchronized wrapper
		// lets puts from the caller thread and gets from the executor thread share the map.
		this.proxySDOMap = Collections.synchronizedMap(new WeakHashMap<Object, SDOVariable>());
	}

	public <T extends SDOTransferObject> T newWriteSDO(Class<T> javaInterface) {
		if (log.isDebugEnabled()) {
			log.debug("new write sdo: " + javaInterface.getSimpleName());
		}

		SDO sdo = sdoMap.get(javaInterface);
		
		// The type connection for an SDO identifier and interface is built once by the write
		// connector, using the normalized identifier, and later calls reuse it.
		if (!writeTypeConnections.containsTypeConnection(sdo.getIdentifier(), javaInterface)) {
			writeTypeConnections.addTypeConnection(TypeNameNormalizer.normalize(sdo.getIdentifier()), javaInterface,
					writeConnector.connect(javaInterface, TypeNameNormalizer.normalize(sdo.getIdentifier())));
		}

		InvocationHandlerBuilder<T> invocationHandlerBuilder = writeTypeConnections.getInvocationHandlerBuilder(
				TypeNameNormalizer.normalize(sdo.getIdentifier()), javaInterface);
		// Each proxy gets its own zero-filled array sized by the builder, so separate proxies
		// never share data.
		InvocationHandler<T> invocationHandler = invocationHandlerBuilder.buildInvocationHandler(new byte[invocationHandlerBuilder.getProxyByteArrayLength()]);
		// doWrite looks up this entry to find the SDO and the bytes for a proxy. An object that
		// was not created here has no entry.
		proxySDOMap.put(invocationHandler.getProxy(), new SDOVariable(sdo, invocationHandler.getBytes()));
		return invocationHandler.getProxy();
	}

	public void doWrite(final Object javaObject) throws ConnectivityException {
		// A write failure is returned as the task result instead of being thrown, so the calling
		// thread can check it and throw after get returns.
		Callable<ConnectivityException> taskCallable = new Callable<ConnectivityException>() {

			public ConnectivityException call() {
				try {
					doWriteSDO(javaObject);
					return null;
				} catch (ConnectivityException connectivityException) {
					return connectivityException;
				}
			}
		};
		try {
			Future<ConnectivityException> taskFuture = singleExecutorService.submit(taskCallable);
			ConnectivityException connectivityException = taskFuture.get();
			if (connectivityException != null) {
				throw connectivityException;
			}
		} catch (Exception exception) {
			throw new ConnectivityException(exception);
		}
	}

	private void doWriteSDO(final Object javaObject) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("write sdo: " + javaObject.toString());
		}
		SDOVariable sdoVariable = proxySDOMap.get(javaObject);
		// Complete access is used only when the SDO asks for it and the access type is CoE. In
		// every other case each element is written separately.
		if (sdoVariable.getSDO().isCompleteAccess() && this.canOpenAccess.equals(CANopenAccess.CoE)) {
			writeSDOCompleteAccess(sdoVariable.getSDO(), sdoVariable.getData());
		} else {
			writeSDO(sdoVariable.getSDO(), sdoVariable.getData());
		}
	}

	private void writeSDOCompleteAccess(final SDO sdo, final byte[] data) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("-write sdo via complete access, index: 0x" + Long.toHexString(sdo.getIndex()) + ", length: " + data.length);
		}
		JNIByteBuffer jniByteBuffer = new JNIByteBuffer(data);
		try {
			// The SDO index goes into the upper 16 bits of the offset with 0x101 below it; for
			// example, index 0x1018 gives offset 0x10180101. The whole byte array is written in
			// one call.
			adsConnection.write(0xF302, sdo.getIndex() * 0x10000L + 0x101L, jniByteBuffer);
		} catch (SystemException ex) {
			// Only error id 1805 falls back to writing element by element with the same data. A
			// missing error id or any other id fails the write.
			if (ex.getErrorId() == null || ex.getErrorId().longValue() != 1805L) {
				throw new ConnectivityException("write SDO complete access error - " + sdo.getIdentifier() + " 0x" + Long.toHexString(sdo.getIndex()), ex);
			}
			log.error("Error id " + ex.getErrorId() + ", try without complete access");
			this.writeSDO(sdo, data);
		}
	}

	private void writeSDO(final SDO sdo, final byte[] data) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("-write sdo, index: 0x" + Long.toHexString(sdo.getIndex()) + ", length: " + data.length);
		}
		for (SDOElement sdoElement : sdo.getSDOElements()) {
			long indexGroup;
			long indexOffset;
			// With CoE, every element goes through index group 0xF302, and the offset combines
			// index and subindex; for example, index 0x2000 with subindex 3 gives 0x20000003.
			// Otherwise the SDO index is the group and the subindex is the offset.
			if (this.canOpenAccess.equals(CANopenAccess.CoE)) {
				indexGroup = 0xF302;
				indexOffset = sdo.getIndex() * 0x10000L + sdoElement.getSubIndex();
			} else {
				indexGroup = sdo.getIndex();
				indexOffset = sdoElement.getSubIndex();
			}
			// Each element copies byteSize bytes, starting at its byteOffset in the proxy data,
			// into a fresh buffer. The data must therefore be at least byteOffset plus byteSize
			// long.
			JNIByteBuffer jniByteBuffer = new JNIByteBuffer(sdoElement.getByteSize());
			System.arraycopy(data, sdoElement.getByteOffset(), jniByteBuffer.getByteArray(), 0, sdoElement.getByteSize());
			if (log.isDebugEnabled()) {
				log.debug("  -write element, subindex: " + Integer.toHexString(sdoElement.getSubIndex()));
			}
			try {
				// A failing element ends the loop, so elements written before it stay written and
				// later ones are not attempted.
				adsConnection.write(indexGroup, indexOffset, jniByteBuffer);
			} catch (SystemException ex) {
				throw new ConnectivityException("write SDO error - "
						+ sdo.getIdentifier() + " 0x" + Long.toHexString(sdo.getIndex())
						+ " subindex " + Integer.toHexString(sdoElement.getSubIndex()), ex);
			}
		}
	}

}
