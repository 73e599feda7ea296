/*
 * Wraps one jawin DispatchPtr so that creating, invoking, reading, writing and closing the COM
 * object each run as a task on the supplied executor, while the caller blocks on the Future via
 * FutureExceptionHandler.get with a message describing the call. A reference count starts at one
 * on construction. When unref brings the count back to zero, the instance leaves a static registry
 * of live instances and its pointer is closed on the executor.
 */
package de.melvelor.connectivity.twincat.system.comwrapper;

import de.melvelor.connectivity.api.access.ConnectivityException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;
import org.jawin.COMException;
import org.jawin.DispatchPtr;

/**
 * Reference-counted wrapper around a COM dispatch pointer.
 * 
 * Access requested by any thread is delegated to the given executor service,
 * so all calls to the COM object are dispatched through it.
 */
class ComObject {
	
	private static final Logger log = Logger.getLogger(ComObject.class);
	
	private final ExecutorService executorService;
	
	private DispatchPtr ptr;
	private int refCount = 0;
	
	/**
	 * Shared by every instance; holds those whose count has risen from zero and not yet fallen
	 * back, for the diagnostic text built below.
	 */
	private static final List<ComObject> referencedInstances = new ArrayList<ComObject>();
	public static String referencedInstancesToString()
	{
		StringBuffer buf = new StringBuffer();
		for(ComObject comObject : referencedInstances){
			buf.append("ComObjectInstance: refCount=" + comObject.refCount + " (" + comObject.ptr + ")");
		}
		return buf.toString();
	}
	
	
	/**
	 * Adopts a pointer that already exists and counts the first reference on the calling thread,
	 * not on the executor.
	 */
	ComObject(ExecutorService executorService, final DispatchPtr dispatchPtr) {
		this.executorService = executorService;
		this.ptr = dispatchPtr;
		ref();
	}
	
	
	/**
	 * Both the assignment of ptr and the first ref run on the executor thread; the constructor
	 * waits for that task, so a failed creation surfaces here.
	 */
	ComObject(ExecutorService executorService, final String progId) throws InterruptedException, ConnectivityException {
		this.executorService = executorService;
		
		Future<Void> f = executorService.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				ptr = new DispatchPtr(progId);
				ref();
				return null;
			}
		});
		final String msg = "ComObject constructor: new DispatchPtr(" + progId + ")"; 
		FutureExceptionHandler.get(f, msg);
	}
	
	
	/**
	 * Only the zero-to-one step registers the instance, so repeated refs never duplicate entries:
	 * 0→1 adds it, 1→2 does not.
	 */
	void ref(){
		if(refCount == 0)
			referencedInstances.add(this);
		refCount++;
		log.debug("ref(): refCount incremented to " + refCount + " (" + ptr + ")" + ", " + this);
	}
	
	
	/**
	 * Trace: count 2 → 1, nothing closed; next call → 0, removed and closed; another → -1, logged
	 * as fatal, with no second close because closing needs exactly zero.
	 */
	void unref() throws InterruptedException, ConnectivityException {
		refCount--;
		log.debug("unref(): refCount decremented to " + refCount + " (" + ptr + ")" + ", " + this);
		if(refCount == 0){
			log.debug("unref(): close comObject");
			referencedInstances.remove(this);
			close();
		}
		if(refCount < 0){
			log.fatal("ERROR: trying to unref an unreferenced ComObject: refCount=" + refCount + " (" + ptr + ")" + ", " + this);
		}
	}
	
	
	private void close() throws InterruptedException, ConnectivityException {
		Future<Void> f = executorService.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				close_();
				return null;
			}
		});
		final String msg = "close()"; 
		FutureExceptionHandler.get(f, msg);
	}
	
	
	/**
	 * The parameters are rendered with Arrays.toString into the message passed along with the
	 * Future.
	 */
	Object invoke(final String methodName, final Object... params) throws InterruptedException, ConnectivityException {
		Future<Object> f = executorService.submit(new Callable<Object>() {
			@Override
			public Object call() throws COMException {
				return invoke_(methodName, params);
			}
		});
		final String msg = "invoke(" + methodName + ", " + Arrays.toString(params) + ")"; 
		return FutureExceptionHandler.get(f, msg);
	}
	
	
	Object get(final String parameterName, final Object... indices) throws InterruptedException, ConnectivityException {
		Future<Object> f = executorService.submit(new Callable<Object>() {
			@Override
			public Object call() throws COMException {
				return get_(parameterName, indices);
			}
		});
		final String msg = "get(" + parameterName + ", " + Arrays.toString(indices) + ")"; 
		return FutureExceptionHandler.get(f, msg);
	}
	
	
	void put(final String key, final Object value) throws InterruptedException, ConnectivityException {
		Future<Void> f = executorService.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				put_(key, value);
				return null;
			}
		});
		final String msg = "put(" + key + ", " + value + ")"; 
		FutureExceptionHandler.get(f, msg);
	}
	
	
	public void close_() throws COMException {
		ptr.close();
	}


	/**
	 * Zero to four arguments use the matching fixed-arity invoke overload, five or more go through
	 * invokeN; e.g. two params call invoke(methodName, p0, p1).
	 */
	private Object invoke_(final String methodName, final Object... params) throws COMException {
		switch (params.length){
			case 0: return ptr.invoke(methodName);
			case 1: return ptr.invoke(methodName, params[0]);
			case 2: return ptr.invoke(methodName, params[0], params[1]);
			case 3: return ptr.invoke(methodName, params[0], params[1], params[2]);
			case 4: return ptr.invoke(methodName, params[0], params[1], params[2], params[3]);
			default: return ptr.invokeN(methodName, params);
		}
	}


	/**
	 * No index reads a plain property, one uses the single-index get, two or more use getN.
	 */
	private Object get_(final String parameterName, final Object... indices) throws COMException {
		switch (indices.length){
			case 0: return ptr.get(parameterName);
			case 1: return ptr.get(parameterName, indices[0]);
			default: return ptr.getN(parameterName, indices);
		}
	}


	private void put_(final String key, final Object value) throws COMException {
		ptr.put(key, value);
	}
	
}
