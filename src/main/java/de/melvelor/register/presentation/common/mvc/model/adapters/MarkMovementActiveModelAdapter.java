package de.melvelor.register.presentation.common.mvc.model.adapters;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * This adapter maps the mark movement active state of the connected {@link Listenable} to an {@link EnabledSupported}
 * value.
 * 
 * It is {@link EnabledSupported#ENABLED}, while no mark movement is active, otherwise
 * {@link EnabledSupported#NOT_ENABLED}. Until the first change, it is {@link EnabledSupported#NOT_ENABLED}.
 */
public class MarkMovementActiveModelAdapter {

	private Listenable<Boolean> markMovementActiveListenable;

	private final DefaultPropertyManager<EnabledSupported> manager;

	private Listener<Boolean> markMovementActiveListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean active) {
			manager.getChangeable().change(!active ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
		}
	};

	/**
	 * @param markMovementActiveListenable
	 *            can be <code>null</code>
	 */
	public MarkMovementActiveModelAdapter(final Listenable<Boolean> markMovementActiveListenable) {
		// Only stored here; listening starts with connect().
		this.markMovementActiveListenable = markMovementActiveListenable;

		manager = new DefaultPropertyManager<>(MarkMovementActiveModelAdapter.class.getSimpleName());
		manager.getChangeable().change(EnabledSupported.NOT_ENABLED);
	}

	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return manager.getListenable();
	}

	/**
	 * @param newMarkMovementActiveListenable
	 *            the new source for changes
	 */
	public void connect(final Listenable<Boolean> newMarkMovementActiveListenable) {
		// encapsulate the new source for changes
		markMovementActiveListenable = newMarkMovementActiveListenable;

		// The replaced source is not unsubscribed here. Call disconnect() before switching sources
		// to stop updates from the old one.
		markMovementActiveListenable.addListener(markMovementActiveListener);
	}

	public void disconnect() {
		// Detaches from the source given to the latest connect(), or from the constructor's source
		// if connect() was never called.
		markMovementActiveListenable.removeListener(markMovementActiveListener);
	}

}
