/*
 * Receives value changes of a registered variable, typed by its Java interface.
 */
package de.melvelor.connectivity.api.access;

/**
 * Told the new value of a variable registered with ReadService.register each time it changes.
 */
public interface ChangedHandler<T> {

	void changed(T value);
}
