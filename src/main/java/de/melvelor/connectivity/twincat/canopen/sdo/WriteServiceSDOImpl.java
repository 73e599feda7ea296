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
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.plc.TypeNameNormalizer;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Write service for writing SDO parameters
 * 
 */
public class WriteServiceSDOImpl implements WriteServiceSDO {
	private static final Logger log = Logger.getLogger(WriteServiceSDOImpl.class);
	
	/** ADS index group for CoE SDO access */
	private static final long CANOPEN_ADS_INDEX_GROUP = 0xF302L;
	
	/** Factor to shift the SDO index into the upper word of the ADS index offset */
	private static final long CANOPEN_INDEX_OFFSET = 0x10000L;
	
	private final CANopenAccess canOpenAccess;

	/** Single threaded execution service to ensure sequential execution of SDO methods */
	private final ExecutorService singleExecutorService;
	
	/** ADS connection for read/write requests */
	private final AdsConnection adsConnection;
	
	/** Hash map of SDO description parameters */
	private final Map<Class<?>, SDO> sdoMap;
	
	/** Write connector for type connections */
	private final TypeConnector writeConnector;

	/** Type connections with associated SDO elements */
	private final TypeConnections writeTypeConnections;
	
	/** SDO proxy object <> SDO variable (description and data) mapping */
	private final Map<Object, SDOVariable> proxySDOMap;
	
	public WriteServiceSDOImpl(CANopenAccess canOpenAccess,
			ExecutorService singleExecutorService, AdsConnection adsConnection, 
			Map<Class<?>, SDO> sdoMap, TypeInfo typeInfo, MemoryLayout memoryLayout) {
		
		this.canOpenAccess = canOpenAccess;
		this.singleExecutorService = singleExecutorService;
		this.adsConnection = adsConnection;
		this.sdoMap = sdoMap;
		
		this.writeConnector = new WriteTypeConnector(typeInfo, memoryLayout);
		this.writeTypeConnections = new TypeConnections();
		// Weak keys let a proxy's entry disappear once callers drop the proxy. The synchronized
		// wrapper allows access from caller threads and from the SDO thread.
		this.proxySDOMap = Collections.synchronizedMap(new WeakHashMap<Object, SDOVariable>());
	}
	
	/**
	 * Each call returns a new proxy over a zeroed buffer. The type connection for the interface is
	 * built once and reused.
	 */
	@Override
	public <T extends SDOTransferObject> T newWriteSDO(Class<T> javaInterface) {
		if (log.isDebugEnabled()) {
			log.debug("new write sdo: " + javaInterface.getSimpleName());
		}
		
		final SDO sdo = sdoMap.get(javaInterface);
		
		if (!writeTypeConnections.containsTypeConnection(
				sdo.getIdentifier(), javaInterface)) {
			// new SDO write connection
			writeTypeConnections.addTypeConnection(
					TypeNameNormalizer.normalize(sdo.getIdentifier()),
					javaInterface,
					writeConnector.connect(javaInterface,
					TypeNameNormalizer.normalize(sdo.getIdentifier())));
		}
		
		final InvocationHandlerBuilder<T> builder =
				writeTypeConnections.getInvocationHandlerBuilder(
					TypeNameNormalizer.normalize(sdo.getIdentifier()), javaInterface);
		
		final InvocationHandler<T> invocationHandler = builder.buildInvocationHandler(
				new byte[builder.getProxyByteArrayLength()]);
		
		// The proxy is the key that doWrite looks up, and the stored bytes are what gets written.
		proxySDOMap.put(invocationHandler.getProxy(), new SDOVariable(
				sdo, invocationHandler.getBytes()));
		
		return invocationHandler.getProxy();
	}

	/**
	 * Blocks until the SDO thread has written the object. The object must be a proxy from
	 * newWriteSDO of this service and must still be referenced; otherwise no SDO variable is
	 * found.
	 */
	@Override
	public void doWrite(final Object javaObject) throws ConnectivityException {
		// prepare callable to write SDO object
		final Callable<ConnectivityException> callable = new Callable<ConnectivityException>() {			
			@Override
			public ConnectivityException call() {
				// Returned instead of thrown, so the caller thread receives the exception as the
				// Future result.
				try {
					doWriteSDO(javaObject);
					return null;
				} catch (final ConnectivityException e) {
					return e;
				}
			}};
			
		try {
			// process callable through executor service
			final Future<ConnectivityException> result = singleExecutorService.submit(callable);
			final ConnectivityException exception = result.get();
			
			if (exception != null) {
				throw exception;
			}
		} catch (final Exception e) {
			throw new ConnectivityException(e);
		}
	}
	
	/**
	 * Write SDO parameter data
	 * 
	 * @param javaObject SDO proxy data
	 * @throws ConnectivityException Unable to write SDO parameter data
	 */
	private void doWriteSDO(Object javaObject) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("write sdo: " + javaObject.toString());
		}
		
		final SDOVariable sdoVariable = proxySDOMap.get(javaObject);

		// Complete access needs both the SDO flag and CoE access; every other case writes element
		// by element.
		if (sdoVariable.getSDO().isCompleteAccess() &&
				this.canOpenAccess.equals(CANopenAccess.CoE)) {
			// write via complete access
			writeSDOCompleteAccess(sdoVariable.getSDO(), sdoVariable.getData());
		} else {
			// write each parameter element
			writeSDO(sdoVariable.getSDO(), sdoVariable.getData());
		}
	}
	
	/**
	 * Write SDO parameter via complete access
	 * 
	 * @param sdo SDO description parameters
	 * @param data data to be written
	 * @throws ConnectivityException Unable to write SDO parameter data
	 */
	private void writeSDOCompleteAccess(SDO sdo, byte[] data) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("-write sdo via complete access, index: 0x" + Long.toHexString(sdo.getIndex()) +
					", length: " + data.length);
		}
		
		final JNIByteBuffer buffer = new JNIByteBuffer(data);

		// The whole object is written in one request, with the offset built as in the read
		// service, e.g. index 0x8000 gives 0x80000101.
		try {
			// use complete access for CoE
			adsConnection.write(CANOPEN_ADS_INDEX_GROUP,
				sdo.getIndex() * CANOPEN_INDEX_OFFSET + 0x101, buffer);
		} catch (final SystemException ex) {
			// For these two ADS error ids, the write is retried element by element; every other
			// error is thrown.
			if (ex.getErrorId() != null &&
					(ex.getErrorId().longValue() == 1805 ||
					ex.getErrorId().longValue() == 1798)) {
				log.error("Error id " + ex.getErrorId() + ", try without complete access");
				
				// CANopen access without complete access, write element-wise
				writeSDO(sdo, data);
			} else {
				throw new ConnectivityException("write SDO complete access error - " + sdo.getIdentifier() + " 0x" +
					Long.toHexString(sdo.getIndex()), ex);
			}
		}
	}
	
	/**
	 * Write SDO parameter element-wise
	 * 
	 * @param sdo SDO description parameters
	 * @param data data to be written
	 * @throws ConnectivityException Unable to write SDO parameter data
	 */
	private void writeSDO(SDO sdo, byte[] data) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("-write sdo, index: 0x" + Long.toHexString(sdo.getIndex()) +
					", length: " + data.length);
		}
		
		// write each parameter element
		for (final SDOElement element : sdo.getSDOElements()) {
			long indexGroup;
			long indexOffset;
			
			if (this.canOpenAccess.equals(CANopenAccess.CoE)) {
				// use indexed access for CoE
				indexGroup = CANOPEN_ADS_INDEX_GROUP;
				// E.g. index 0x8000 with subindex 2 gives offset 0x80000002.
				indexOffset = sdo.getIndex() * CANOPEN_INDEX_OFFSET + element.getSubIndex();
			} else {
				// Without CoE, the SDO index itself is the ADS index group and the subindex is the
				// offset.
				indexGroup = sdo.getIndex();
				indexOffset = element.getSubIndex();
			}
			
			final JNIByteBuffer buffer = new JNIByteBuffer(element.getByteSize());

			// Copies this element's slice out of the whole object by its byte offset, so data must
			// cover the offset plus the size.
			System.arraycopy(data, element.getByteOffset(), buffer.getByteArray(),
					0, element.getByteSize());
			
			if (log.isDebugEnabled()) {
				log.debug("  -write element, subindex: " + Integer.toHexString(element.getSubIndex()));
			}
			
			try {
				adsConnection.write(indexGroup, indexOffset, buffer);
			} catch (final SystemException ex) {
				// The first failing element aborts the write, and elements written before it stay
				// written on the device.
				throw new ConnectivityException("write SDO error - " + sdo.getIdentifier() + " 0x" +
					Long.toHexString(sdo.getIndex()) + " subindex " + Integer.toHexString(element.getSubIndex()), ex);
			}
		}
	}
}
