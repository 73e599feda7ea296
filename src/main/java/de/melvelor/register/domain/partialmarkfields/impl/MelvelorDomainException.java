/*
 * Checked exception that carries only a cause; with super(cause) its message is the cause's
 * toString.
 */
package de.melvelor.register.domain.partialmarkfields.impl;

/**
 * Raised by the domain layer of the markfields when the persistence layer fails; the cause is
 * kept.
 */
public class MelvelorDomainException extends Exception {

	private static final long serialVersionUID = 1L;

	public MelvelorDomainException(Throwable cause) {
		super(cause);
	}
}
