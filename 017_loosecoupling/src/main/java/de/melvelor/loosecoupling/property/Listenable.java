/*
 * Declares an observable property: listeners receive the new value, or the new and previous value,
 * and the initial-state variants are also told when no value is set.
 */
package de.melvelor.loosecoupling.property;

@SuppressWarnings("unused")
public interface Listenable<T> {
	public interface AbstractListener<T> {
	}
	public interface Listener<T> extends AbstractListener<T> {
		public void changed(T property);
	}
	public interface InitialStateInterestedListener<T> extends Listener<T> {
		public void initialState();
	}
	public interface TransitionListener<T> extends AbstractListener<T> {
		public void changed(T property, T previousProperty);
	}
	public interface InitialStateInterestedTransitionListener<T> extends TransitionListener<T> {
		public void initialState();
	}
	/**
	 * DefaultPropertyManager notifies the listener of the current state at once when
	 * doInvokeImmediately is true; its one-argument form passes true.
	 */
	public <U extends AbstractListener<T>> void addListener(U listener, boolean doInvokeImmediately);
	public <U extends AbstractListener<T>> void addListener(U listener);
	public <U extends AbstractListener<T>> void removeListener(U listener);
	public T readAdmitNullValue();
}
