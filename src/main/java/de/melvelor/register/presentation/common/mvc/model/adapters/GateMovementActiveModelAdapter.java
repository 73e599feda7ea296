package de.melvelor.register.presentation.common.mvc.model.adapters;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * This adapter maps the gate movement active state of the connected {@link Listenable} to an {@link EnabledSupported}
 * value.
 * 
 * It is {@link EnabledSupported#ENABLED}, while no gate movement is active, otherwise
 * {@link EnabledSupported#NOT_ENABLED}. Until the first change, it is {@link EnabledSupported#NOT_ENABLED}.
 */
public class GateMovementActiveModelAdapter {

	private Listenable<Boolean> gateMovementActiveListenable;

	private final DefaultPropertyManager<EnabledSupported> manager;

	private Listener<Boolean> gateMovementActiveListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean active) {
			manager.getChangeable().change(!active ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
		}
	};

	/**
	 * @param gateMovementActiveListenable
	 *            can be <code>null</code>
	 */
	public GateMovementActiveModelAdapter(final Listenable<Boolean> gateMovementActiveListenable) {
		// Only stored here; listening starts with connect().
		this.gateMovementActiveListenable = gateMovementActiveListenable;

		manager = new DefaultPropertyManager<>(GateMovementActiveModelAdapter.class.getSimpleName());
		manager.getChangeable().change(EnabledSupported.NOT_ENABLED);
	}

	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return manager.getListenable();
	}

	/**
	 * @param newGateMovementActiveListenable
	 *            the new source for changes
	 */
	public void connect(final Listenable<Boolean> newGateMovementActiveListenable) {
		// encapsulate the new source for changes
		gateMovementActiveListenable = newGateMovementActiveListenable;

		// The replaced source is not unsubscribed here. Call disconnect() before switching sources
		// to stop updates from the old one.
		gateMovementActiveListenable.addListener(gateMovementActiveListener);
	}

	/**
	 * Detaches from the source given to the latest connect(), or from the constructor's source if
	 * connect() was never called.
	 */
	public void disconnect() {
		gateMovementActiveListenable.removeListener(gateMovementActiveListener);
	}

}
