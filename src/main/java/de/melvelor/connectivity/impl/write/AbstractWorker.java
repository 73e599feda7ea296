/*
 * All workers log through the write service's acknowledge logger. Subclasses supply the callable
 * that the channel's thread runs.
 */
package de.melvelor.connectivity.impl.write;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * A piece of write work that the communication channel runs on its thread.
 */
abstract class AbstractWorker<T> {

	protected static final Logger logger = WriteServiceImpl.acknowledgeLogger;

	abstract Callable<T> getCallable();
}
