package de.melvelor.register.twincat.diagnostics;

import org.apache.log4j.Logger;

/**
 * Detects if the attached value has changed.
 */
abstract class ChangedDetector<T> {
	private static final Logger log = Logger.getLogger(ChangedDetector.class);
	private T previousValue;
	
	/**
	 * Sets the new value and invokes {@link #changed(Object) changed} if the
	 * given value is different from the old one.
	 */
	void setValue(T newValue) {
		if (!isEqual(previousValue, newValue)) {
			log.debug("value has changed to: " + newValue);
			changed(newValue);
			// The value is stored only after changed() returns, so if it throws, the same value
			// counts as new on the next call.
			previousValue = newValue;
		}
	}
	
	private boolean isEqual(T value1, T value2) {
		if (value1 == null)
			return value2 == null;
		else
			return value1.equals(value2);
	}
	
	/**
	 * Invoked if the attached value has changed.
	 */
	abstract void changed(T newValue);
}
