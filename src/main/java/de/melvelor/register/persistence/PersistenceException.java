/*
 * Checked exception for persistence failures that may carry a list of collected exceptions besides
 * its message or cause; the list is optional and read back through getExceptionList.
 */
package de.melvelor.register.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Thrown when persisted data can't be read or written. It may carry the list of exceptions that
 * a run over several files collected, e.g. the job files converted on start.
 */
public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Null unless made with a list; getExceptionList wraps it, so callers then see an empty
	 * Optional.
	 */
	private final List<Exception> exceptionList;

	public PersistenceException(String message) {
		super(message);
		this.exceptionList = null;
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
		this.exceptionList = null;
	}

	public PersistenceException(String message, List<Exception> exceptionList) {
		super(message);
		// Copied, so later changes to the caller's list don't reach the exception; a null list
		// throws NullPointerException here.
		this.exceptionList = new ArrayList<Exception>(exceptionList);
	}

	/**
	 * @return the collected exceptions, empty if the exception was made without a list
	 */
	public Optional<List<Exception>> getExceptionList() {
		return Optional.ofNullable(exceptionList);
	}
}
