package de.melvelor.register.machine.convenience.impl.amr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.functioncontrol.Command;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;

/**
 * Allows the start of the amr when the command is enabled and the ame is
 * inactive.
 */

class MultipleAmrStartChangedManager extends MultipleChangedManagerCommon {

	private final Listenable.Listener<AmeState> ameStateListener;
	private final Listenable<AmeState> ameListenable;

	private AmeState ameState = null;

	@Override
	public void update() {
		// Nothing is published until both the enabled state and a first ame state are known.
		if (null != enabledSupported && null != ameState) {
			// TRUE only for ENABLED together with an INACTIVE ame; any other combination publishes
			// FALSE.
			if (EnabledSupported.ENABLED.equals(enabledSupported) && ameState == AmeState.INACTIVE) {
				propertyManager.getChangeable().change(Boolean.TRUE);
			} else {
				propertyManager.getChangeable().change(Boolean.FALSE);
			}

		}
	}

	@Override
	public void connect() {
		super.connect();
		// The ame listener is attached after the base connection and detached after the base
		// disconnection.
		ameListenable.addListener(ameStateListener);
	}

	@Override
	public void disconnect() {
		super.disconnect();
		ameListenable.removeListener(ameStateListener);
	}

	/**
	 * Checks when the ame shall be executed.
	 * 
	 * @param executeAme
	 *            the automatic measurement unit is executed with
	 * @param ameListenable
	 *            the state of the ame
	 */
	MultipleAmrStartChangedManager(Command executeAme, Listenable<AmeState> ameListenable) {
		super(executeAme);
		this.ameListenable = ameListenable;
		this.ameStateListener = new Listenable.Listener<AmeState>() {
			@Override
			public void changed(AmeState newAmeState) {
				// Stores the state and recomputes under this manager's monitor.
				synchronized (MultipleAmrStartChangedManager.this) {
					ameState = newAmeState;
					update();
				}
			}
		};
	}
}
