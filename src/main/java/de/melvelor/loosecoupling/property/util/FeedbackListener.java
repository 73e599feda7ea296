package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.property.Listenable;

import java.security.InvalidParameterException;

import org.apache.log4j.Logger;

/**
 * Eine dem Property nachgebende Klasse, die jedesmal
 * benachrichtigt wird, wenn sich das Property verändert.
 * Notwendig für asynchrone Eventistenverwaltung,
 * wenn erst zurückgekehrt werden darf, wenn das
 * Property einen bestimmten Wert angenommen hat.
 *
 */
public class FeedbackListener<T> {
	private static final Logger logger = Logger.getLogger(FeedbackListener.class);

	private final Listenable<T> listenable;
	private int maxTimes;
	private int millisecondsToWait;
	private final Object monitor;
	private T currentValue;

	/**
	 * Runs on whichever thread notifies. The monitor makes the new value visible to block() and
	 * wakes it.
	 */
	private final Listenable.Listener<T> listener = new Listenable.Listener<T>() {
		@Override
		public void changed(T value) {
			synchronized (monitor) {
				currentValue = value;
				monitor.notifyAll();
			}
		}
	};

	/**
	 * Creates a class that blocks until some value is set to some listenable
	 * @param listenable must not be <code>null</code>
	 */
	public FeedbackListener(Listenable<T> listenable) {
		this.listenable = listenable;
		// Defaults are 10 waits of 1000 ms, so block(value) gives up after about 10 seconds.
		this.maxTimes = 10;
		this.millisecondsToWait = 1000;
		monitor = new Object();
	}

	/**
	 * Blocks until the expected value is set.
	 * This may take the default max. wait time. The default max wait times and wait time are set to max. 10 seconds.
	 * If a waiting for feedback is expected, the default values should be inspected.
	 * @param expectedValue the expected value
	 * @return <code>true</code> if the expected value is set, otherwise <code>false</code>
	 */
	public boolean block(T expectedValue ) {
		boolean successfull = false;
		// Registered with immediate invocation, so an already matching value is recorded before
		// the first wait() and ends the loop at once.
		listenable.addListener(listener);

		try {
			synchronized(monitor) {
				// Warten, bis das Property im richtigen Zustand angelangt ist.
				int counter = 0;
				// A wait may end early on any notification; a non-matching value just uses up one
				// of the maxTimes tries.
				while ( !expectedValue.equals(currentValue) && counter < maxTimes) {
					counter++;
					monitor.wait(millisecondsToWait);
				}
				successfull = expectedValue.equals(currentValue);
			}

		} catch (InterruptedException exception) {
			logger.error("Unexpected interruption.", exception);

		} catch (Exception exception) {
			// A null expectedValue throws in equals and ends here, so the result is false.
			logger.error("", exception);

		} finally {
			// Always unregisters, even on timeout or error, so the listener does not outlive the
			// call.
			listenable.removeListener(listener);
		}
		return successfull;
	}

	/**
	 * Blocks until the expected value is set.
	 * This may take a certain amount of time if the listenable's state is different to the required value. 
	 * If <code>expectedValue</code> is already set, this operation returns immediately.
	 * @param expectedValue the expectedValue
	 * @param blockMaxTimes max. iterations to set the listenable value. Must be greater than 0.
	 * @param blockMillisecondsToWait if current state does not match wait for this amount of time before another try.
	 * @return <code>true</code> if the expected value is set, otherwise <code>false</code>
	 */
	public boolean block(T expectedValue, int blockMaxTimes, int blockMillisecondsToWait) {
		if (blockMaxTimes < 1 ) {
			throw new InvalidParameterException("blockMaxTimes must be greater than 0.");
		}
		if (blockMillisecondsToWait < 1) {
			throw new InvalidParameterException("blockMillisecondsToWait must be greater than 0.");
		}
		// The given limits apply to this call only; the previous values are restored afterwards.
		int oldMaxTimes = maxTimes;
		int oldMillisecondsToWait = millisecondsToWait;
		maxTimes = blockMaxTimes;
		millisecondsToWait = blockMillisecondsToWait;

		boolean successfull = block(expectedValue);
		maxTimes = oldMaxTimes;
		millisecondsToWait = oldMillisecondsToWait;
		return successfull;
	}
}
