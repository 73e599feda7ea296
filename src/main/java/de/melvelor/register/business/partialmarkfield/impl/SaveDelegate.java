/*
 * Callback with one method; save may throw any exception, which callers must handle or pass on.
 */
package de.melvelor.register.business.partialmarkfield.impl;

/**
 * Persists the partial mark fields of the container; set by whoever builds the container.
 */
public interface SaveDelegate {

	public void save() throws Exception;

}
