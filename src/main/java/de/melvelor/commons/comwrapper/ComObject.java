/*
 * Wraps a DispatchPtr and runs invoke, get, put and close as Callables on the repository's single
 * COM thread, waiting for each one. The pointer is read under the object's monitor before every
 * call, so a call on a destroyed object fails at once with ComException. A result that is itself a
 * DispatchPtr is registered with the repository and returned as a new ComObject, so it is closed
 * when the repository is destroyed.
 */
package de.melvelor.commons.comwrapper;

import java.util.concurrent.Callable;

import org.jawin.DispatchPtr;

/**
 * A COM automation object; its calls run on the COM thread of its repository. A COM object
 * returned by a call comes back as a ComObject of the same repository.
 */
public class ComObject {

	private final ComObjectRepository repository;
	/**
	 * Becomes null on destroy; it is read and written only under this object's monitor.
	 */
	private DispatchPtr ptr;

	ComObject(ComObjectRepository repository, DispatchPtr ptr) {
		this.repository = repository;
		this.ptr = ptr;
	}

	public Object invoke(final String methodName, final Object... params) throws ComException, InterruptedException {
		// The callable uses this captured pointer, so clearing the field afterwards does not
		// affect a call already submitted.
		final DispatchPtr p = livePtr();
		return wrap(repository.call(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return p.invokeN(methodName, params);
			}
		}, "invoke " + methodName));
	}

	public Object get(final String parameterName, final Object... indices) throws ComException, InterruptedException {
		final DispatchPtr p = livePtr();
		return wrap(repository.call(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Calls without indices use the plain property get; otherwise the indexed getN is
				// used.
				return indices.length == 0 ? p.get(parameterName) : p.getN(parameterName, indices);
			}
		}, "get " + parameterName));
	}

	public void put(final String parameterName, final Object value) throws ComException, InterruptedException {
		final DispatchPtr p = livePtr();
		repository.call(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				p.put(parameterName, value);
				return null;
			}
		}, "put " + parameterName);
	}

	public synchronized boolean isDestroyed() {
		return ptr == null;
	}

	public void destroy() throws ComException, InterruptedException {
		final DispatchPtr p = livePtr();
		synchronized (this) {
			// The field is cleared before close is submitted, so other calls and a second destroy
			// fail immediately, and the object counts as destroyed even if close then fails.
			ptr = null;
		}
		repository.call(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				p.close();
				return null;
			}
		}, "close");
	}

	private synchronized DispatchPtr livePtr() throws ComException {
		if (ptr == null) {
			throw new ComException("COM object already destroyed");
		}
		return ptr;
	}

	private Object wrap(Object result) {
		// Any other result, including null, is returned unchanged.
		return result instanceof DispatchPtr ? repository.register((DispatchPtr) result) : result;
	}
}
