package de.melvelor.connectivity.twincat.canopen.sdo;

import de.beckhoff.jni.JNIByteBuffer;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOElement;
import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.impl.read.ReadTypeConnector;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandler;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandlerBuilder;
import de.melvelor.connectivity.impl.typeconnect.TypeConnector;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.canopen.CANopenAccess;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.plc.TypeNameNormalizer;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Read service for reading SDO parameters
 * 
 */
public class ReadServiceSDOImpl implements ReadServiceSDO {
	private static final Logger log = Logger.getLogger(ReadServiceSDOImpl.class);
	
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

	/** Read connector for type connections */
	private final TypeConnector readConnector;
	
	public ReadServiceSDOImpl(CANopenAccess canOpenAccess,
			ExecutorService singleExecutorService, AdsConnection adsConnection, 
			Map<Class<?>, SDO> sdoMap, TypeInfo typeInfo, MemoryLayout memoryLayout) {
		
		this.canOpenAccess = canOpenAccess;
		this.singleExecutorService = singleExecutorService;
		this.adsConnection = adsConnection;
		this.sdoMap = sdoMap;
		
		this.readConnector =  new ReadTypeConnector(typeInfo, memoryLayout);
	}
	
	/**
	 * Blocks the caller until the single SDO thread has run the read, so the read queues behind
	 * any pending asynchronous reads and writes.
	 */
	@Override
	public <T extends SDOTransferObject> T doRead(Class<T> javaInterface) throws ConnectivityException {
		final ConnectivityException[] callableError = new ConnectivityException[1];
		// prepare SDO read callable
		final Callable<T> callable = new Callable<T>() {
			@Override
			public T call() {
				T res;
				try {
					res = doReadSDO(javaInterface);
				} catch (final ConnectivityException e) {
					// The exception is handed out through callableError, and the finally block
					// rethrows it in place of the null result.
					callableError[0] = e;
					res = null;
				}
				return res;
			}
		};
		
		try {
			// process callable through executor service
			Future<T> result = singleExecutorService.submit(callable);
			
			return result.get();
		} catch (final Exception e) {
			throw new ConnectivityException(e);
		} finally {
			// on error throw connectivity exception if it has been set
			if (callableError[0] != null) {
				throw callableError[0];
			}
		}
	}
	
	/**
	 * Returns as soon as the read is queued. The listener runs on the SDO thread and receives
	 * either the proxy or the exception; only a failed submission is thrown here.
	 */
	@Override
	public <T extends SDOTransferObject> void doRead(
			final Class<T> javaInterface, final SDOListener<T> listener)
			throws ConnectivityException {
		
		// prepare SDO read callable
		final Callable<Void> callable = new Callable<Void>() {
			
			@Override
			public Void call() {
				try {
					listener.onChange(doReadSDO(javaInterface));
					
				} catch (final ConnectivityException e) {
					listener.connectivityException(e);
				}
				return null;
			}
		};
		
		try {
			// process callable through executor service
			this.singleExecutorService.submit(callable);
		} catch (final Exception e) {
			throw new ConnectivityException(e);
		}
	}

	/**
	 * Read SDO parameters
	 * 
	 * @param javaInterface SDO transfer object interface
	 * @return set of typed read access to SDO parameters
	 * @throws ConnectivityException
	 */
	private <T> T doReadSDO(Class<T> javaInterface) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("read sdo: " + javaInterface.getSimpleName());
		}
		
		// javaInterface must be a key of the SDO map; an unknown interface yields a null SDO and
		// fails on getIdentifier.
		final SDO sdo = this.sdoMap.get(javaInterface);
		final InvocationHandlerBuilder<T> builder =
				this.readConnector.connect(javaInterface,
						TypeNameNormalizer.normalize(sdo.getIdentifier()));
		
		// Complete access needs both the SDO flag and CoE access; every other case reads element
		// by element.
		byte[] data;
		// read SDO parameter
		if (sdo.isCompleteAccess() && this.canOpenAccess.equals(CANopenAccess.CoE)) {
			// read via complete access
			data = readSDOCompleteAccess(sdo, builder.getProxyByteArrayLength());
		} else {
			// read each parameter element
			data = readSDO(sdo, sdo.getIndex(), builder.getProxyByteArrayLength());
		}
		
		final InvocationHandler<T> invocationHandler = builder.buildInvocationHandler(data);
		
		return invocationHandler.getProxy();
	}
	
	/**
	 * Read SDO parameter via complete access
	 * 
	 * @param sdo SDO description parameters
	 * @param length length of SDO in bytes
	 * @return byte buffer with read data
	 * @throws ConnectivityException
	 */
	private byte[] readSDOCompleteAccess(SDO sdo, int length) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("-read sdo via complete access, index: 0x" + Long.toHexString(sdo.getIndex()) +
					", length: " + length);
		}
		
		byte[] res = new byte[length];
		
		// The whole object is read in one request: the SDO index goes into the upper word and
		// 0x101 into the lower, e.g. index 0x8000 gives offset 0x80000101.
		try {
			// use complete access for CoE
			final JNIByteBuffer buffer = adsConnection.read(
					CANOPEN_ADS_INDEX_GROUP, sdo.getIndex() *
					CANOPEN_INDEX_OFFSET + 0x101, res.length);
			
			// The returned array replaces the preallocated one, so the result length is whatever
			// the buffer holds; res only sized the request.
			res = buffer.getByteArray();
		} catch (final SystemException e) {
			throw new ConnectivityException("read SDO complete access error - " + sdo.getIdentifier() + " 0x" +
				Long.toHexString(sdo.getIndex()), e);
		}
		
		return res;
	}
	
	/**
	 * Read SDO parameter element-wise
	 * 
	 * @param sdo SDO description parameters
	 * @param index SDO index
	 * @param length length of SDO in bytes
	 * @return byte buffer with read data
	 * @throws ConnectivityException
	 */
	private byte[] readSDO(SDO sdo, long index, int length) throws ConnectivityException {
		if (log.isDebugEnabled()) {
			log.debug("-read sdo, index: 0x" + Long.toHexString(index) + ", length: " + length);
		}
		
		// Sized to the whole proxy; bytes not covered by any element stay zero.
		final byte[] res = new byte[length];
		
		// read each parameter element
		for (final SDOElement element : sdo.getSDOElements()) {
			long indexGroup;
			long indexOffset;
			
			if (this.canOpenAccess.equals(CANopenAccess.CoE)) {
				// use indexed access for CoE
				indexGroup = CANOPEN_ADS_INDEX_GROUP;
				// E.g. index 0x8000 with subindex 2 gives offset 0x80000002.
				indexOffset = index * CANOPEN_INDEX_OFFSET + element.getSubIndex();
			} else {
				// Without CoE, the SDO index itself is the ADS index group and the subindex is the
				// offset.
				indexGroup = index;
				indexOffset = element.getSubIndex();
			}
			
			if (log.isDebugEnabled()) {
				log.debug("  -read element, subindex: " + Integer.toHexString(element.getSubIndex()));
			}
			
			try {
				JNIByteBuffer buffer = adsConnection.read(indexGroup, indexOffset, element.getEntireSize());

				System.arraycopy(buffer.getByteArray(), 0, res, element.getByteOffset(), element.getEntireSize());
			} catch (final SystemException e) {
				// The first failing element aborts the read, and nothing is returned for the
				// elements read before it.
				throw new ConnectivityException("read SDO error - " + sdo.getIdentifier() + " 0x" +
					Long.toHexString(index) + " subindex " + Integer.toHexString(element.getSubIndex()), e);
			}
		}
		
		return res;
	}
}
