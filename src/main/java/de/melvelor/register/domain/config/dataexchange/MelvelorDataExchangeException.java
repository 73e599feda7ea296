/*
 * Wraps a short error code, optionally with a cause, in the checked exception type that the data
 * exchange delegates declare.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.macio.commons.exceptions.AbstractMacioException;

/**
 * Raised when configuration data (HMI adaptions, print colors, units, materials, application
 * parameters) cannot be read or stored. Carries a short error code for the message lookup.
 */
public class MelvelorDataExchangeException extends AbstractMacioException {

	/**
	 * The explicit serial version keeps serialized forms compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	public MelvelorDataExchangeException(short errorCode) {
		super(errorCode);
	}

	public MelvelorDataExchangeException(short errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	/**
	 * No unit code is agreed for this exception, so it is always empty.
	 */
	@Override
	public String getUnitCode() {
		return "";
	}
}
