/*
 * Decides which of three display controllers owns the label, based on two enabled flags. reconnect
 * registers listeners on both flag sources. Each change stores the new flag and calls actualize,
 * which disconnects the current controller and connects the chosen one. Profibus takes precedence
 * over Profinet, and with neither enabled the all-disabled controller is used. disconnect removes
 * both listeners and disconnects the current controller, but keeps it as current.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.commons.i18n.II18N;

public class DisplayControllerHandler {
	private final Listenable<Boolean> profibusEnabledListenable;
	private final Listenable<Boolean> profinetEnabledListenable;
	private final DisplayControllerProfibusStateWarning profibusController;
	private final DisplayControllerProfinetStateWarning profinetController;
	private final AllDisabledDisplayController allDisabledDisplayController;
	/**
	 * Null until the first flag change, so actualize skips the disconnect the first time it
	 * switches.
	 */
	private AbstractDisplayController currentDisplayController;
	private boolean profibusEnabled;
	private Listenable.Listener<Boolean> profibusEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			profibusEnabled = enabled.booleanValue();
			actualize();
		}
	};
	private boolean profinetEnabled;
	private Listenable.Listener<Boolean> profinetEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			profinetEnabled = enabled.booleanValue();
			actualize();
		}
	};

	public DisplayControllerHandler(Listenable<Boolean> profibusEnabledListenable, Listenable<Boolean> profinetEnabledListenable, DisplayControllerProfibusStateWarning profibusController, DisplayControllerProfinetStateWarning profinetController, AllDisabledDisplayController allDisabledDisplayController) {
		this.profibusEnabledListenable = profibusEnabledListenable;
		this.profinetEnabledListenable = profinetEnabledListenable;
		this.profibusController = profibusController;
		this.profinetController = profinetController;
		this.allDisabledDisplayController = allDisabledDisplayController;
		this.profibusEnabled = false;
		this.profinetEnabled = false;
	}

	public void updateI18N(II18N i18n) {
		profibusController.updateI18N(i18n);
		profinetController.updateI18N(i18n);
		allDisabledDisplayController.updateI18N(i18n);
	}

	/**
	 * Example: if both flags are true, the Profibus controller is chosen; a later Profibus false
	 * switches to Profinet. Disconnecting first keeps at most one controller listening.
	 * Reselecting the same controller disconnects and reconnects it.
	 */
	private void actualize() {
		if (currentDisplayController != null) {
			currentDisplayController.disconnect();
		}
		if (profibusEnabled) {
			currentDisplayController = profibusController;
		} else if (profinetEnabled) {
			currentDisplayController = profinetController;
		} else {
			currentDisplayController = allDisabledDisplayController;
		}
		currentDisplayController.connect();
	}

	public void reconnect() {
		profibusEnabledListenable.addListener(profibusEnabledListener);
		profinetEnabledListenable.addListener(profinetEnabledListener);
	}

	/**
	 * currentDisplayController is not cleared here. After reconnect, the next flag change
	 * disconnects it again before choosing.
	 */
	public void disconnect() {
		profibusEnabledListenable.removeListener(profibusEnabledListener);
		profinetEnabledListenable.removeListener(profinetEnabledListener);
		if (currentDisplayController != null) {
			currentDisplayController.disconnect();
		}
	}
}
