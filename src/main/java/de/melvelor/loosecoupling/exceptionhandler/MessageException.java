/*
 * Immutable holder for a reported exception: origin class, trigger text and throwable; only this
 * package can create one.
 */
package de.melvelor.loosecoupling.exceptionhandler;

public class MessageException {
	
	private final Class<?> clazz;
	private final String trigger;
	private final Throwable throwable;

	MessageException(Class<?> clazz, String trigger, Throwable throwable) {
		this.clazz = clazz;
		this.trigger = trigger;
		this.throwable = throwable;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public String getTrigger() {
		return trigger;
	}

	/**
	 * Returns the stored Throwable, which may be an Error rather than an Exception.
	 */
	public Throwable getException() {
		return throwable;
	}
}
