/*
 * Checked exception carrying a message and the underlying cause, so callers must handle the failed
 * saving of the models.
 */
package de.melvelor.uibuilder.datamodel.datasource;

/**
 * Thrown by {@link DataSourcePersistenceManager#save()} if the models could not
 * be persisted. The low-level cause is passed on.
 */
public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PersistenceException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
