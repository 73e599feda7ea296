/*
 * Blocks until a COM call handed to another thread finishes and then returns its result. A failure
 * inside the call comes back as a ConnectivityException that carries the given message and the
 * original cause. An interrupt of the waiting thread passes through unchanged.
 */
package de.melvelor.connectivity.twincat.system.comwrapper;

import de.melvelor.connectivity.api.access.ConnectivityException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Waits for a COM call run on the COM thread and turns its failure into a ConnectivityException.
 */
class FutureExceptionHandler {

	private static final Logger log = Logger.getLogger(FutureExceptionHandler.class);

	static <T> T get(Future<T> future, String msg) throws InterruptedException, ConnectivityException {
		try {
			return future.get();
		} catch (ExecutionException e) {
			log.debug("COM call failed: " + msg, e.getCause());
			throw new ConnectivityException(msg, e.getCause());
		}
	}
}
