/*
 * Owns a single-thread executor on which COM is initialised, objects are created and every call
 * runs. Ole32.CoInitialize runs on that thread, and every later call is submitted there through
 * call. The order is initialize first, then create and call, then destroy, which closes the
 * registered objects, uninitialises COM on the same thread and shuts the executor down.
 */
package de.melvelor.commons.comwrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jawin.DispatchPtr;
import org.jawin.win32.Ole32;

/**
 * Creates COM objects and runs every call into them on one COM thread. destroy releases all
 * objects created through it and ends the thread.
 */
public class ComObjectRepository {

	/**
	 * Null before initialize and after destroy; call uses that to reject work.
	 */
	private ExecutorService comThread;
	/**
	 * Guarded by this; ComObject results are added from whatever thread made the call.
	 */
	private final List<ComObject> comObjects = new ArrayList<ComObject>();

	public void initialize() throws ComException, InterruptedException {
		comThread = Executors.newSingleThreadExecutor();
		call(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				Ole32.CoInitialize();
				return null;
			}
		}, "CoInitialize");
	}

	public ComObject createComObject(final String progId) throws ComException, InterruptedException {
		DispatchPtr ptr = call(new Callable<DispatchPtr>() {
			@Override
			public DispatchPtr call() throws Exception {
				return new DispatchPtr(progId);
			}
		}, "create " + progId);
		return register(ptr);
	}

	synchronized ComObject register(DispatchPtr ptr) {
		ComObject comObject = new ComObject(this, ptr);
		comObjects.add(comObject);
		return comObject;
	}

	<T> T call(Callable<T> callable, String description) throws ComException, InterruptedException {
		// Rejects calls made before initialize or after destroy.
		if (comThread == null) {
			throw new ComException("repository not initialized: " + description);
		}
		Future<T> future = comThread.submit(callable);
		try {
			// The caller blocks until the COM thread has run the callable.
			return future.get();
		} catch (ExecutionException e) {
			// The ExecutionException is unwrapped so the cause is the exception thrown on the COM
			// thread, e.g. "invoke Open failed".
			throw new ComException(description + " failed", e.getCause());
		}
	}

	public void destroy() throws ComException, InterruptedException {
		List<ComObject> toDestroy;
		synchronized (this) {
			// The list is copied and cleared under the lock, so the closes, which wait on the COM
			// thread, run without holding it.
			toDestroy = new ArrayList<ComObject>(comObjects);
			comObjects.clear();
		}
		for (ComObject comObject : toDestroy) {
			// Objects the caller already destroyed are skipped.
			if (!comObject.isDestroyed()) {
				// An exception from one close propagates at once and ends this method.
				comObject.destroy();
			}
		}
		// Runs only after all closes, on the same thread that called CoInitialize.
		call(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				Ole32.CoUninitialize();
				return null;
			}
		}, "CoUninitialize");
		comThread.shutdown();
		// From here on, call rejects everything until initialize runs again.
		comThread = null;
	}
}
