/*
 * Checked exception carrying only a message, so every caller must catch or declare it when a
 * business object refuses a request.
 */
package de.melvelor.register.business.common.item.api;

/**
 * Thrown when a business object rejects a request, e.g. an item a value it does not take.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
