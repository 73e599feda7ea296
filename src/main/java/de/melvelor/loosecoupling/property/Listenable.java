package de.melvelor.loosecoupling.property;

/**
 * A value holder that notifies registered listeners. A listener must implement one of the
 * sub-interfaces below: once a value is set, the bare marker type is rejected with an exception.
 */
public interface Listenable<T> {

	public interface AbstractListener<T> {
	}

	/**
	 * Listener interface to retrieve the object of interest.
	 * @param <T> the object's of interest class
	 */
	public interface Listener<T> extends AbstractListener<T> {
		public void changed(T newValue);
	}

	/**
	 * Listener interface to retrieve the object of interest.
	 * @param <T> the object's of interest class
	 */
	public interface TransitionListener<T> extends AbstractListener<T> {
		public void changed(T newValue, T oldValue);
	}

	/**
	 * Listener interested in initial state.
	 * @param <T> the object's of interest class
	 */
	public interface InitialStateInterestedListener<T> extends Listener<T> {
		public void initialState();
	}

	/**
	 * Listener interested in initial state.
	 * @param <T> the object's of interest class
	 */
	public interface InitialStateInterestedTransitionListener<T> extends TransitionListener<T> {
		public void initialState();
	}

	/**
	 * With doInvokeImmediately the current state is delivered to the new listener at registration;
	 * with false it first hears of the next change.
	 */
	public <L extends AbstractListener<T>> void addListener(L listener, boolean doInvokeImmediately);

	public <L extends AbstractListener<T>> void addListener(L listener);

	public <L extends AbstractListener<T>> void removeListener(L listener);


	/**
	 * Read the value which may be null.
	 * @return <code>null</code> or some value
	 */
	public T readAdmitNullValue();
}
