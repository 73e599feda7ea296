package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;

/**
 * This is a handler that only displays one DisplayController.
 * This means that this handler enables or disables listeners according to its attached abstractdisplaycontroller 
 * It switches between the different DiagnosticController depending on the "enable" status of the displayed network
 *
 */
public class DisplayControllerHandler {
	private final Listenable<Boolean> profibusEnabledListenable;
	
	private final Listenable<Boolean> profinetEnabledListenable;
	
	private final DisplayControllerProfibusStateWarning profibusController;
	
	private final DisplayControllerProfinetStateWarning profinetController;
	
	private final AllDisabledDisplayController allDisabledDisplayController;

	/**
	 * Null until the first enable event; after that it is always one of the three controllers.
	 */
	private AbstractDisplayController currentDisplayController;
	
	private boolean profibusEnabled;

	private Listenable.Listener<Boolean> profibusEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			// Each event stores its flag and then selects the controller again, even if the value
			// did not change.
			profibusEnabled = enabled;
			actualize();
		}
	};
	
	private boolean profinetEnabled;

	private Listenable.Listener<Boolean> profinetEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			profinetEnabled = enabled;
			actualize();
		}
	};
	
	public DisplayControllerHandler(Listenable<Boolean> profibusEnabledListenable, Listenable<Boolean> profinetEnabledListenable,
			DisplayControllerProfibusStateWarning profibusController, DisplayControllerProfinetStateWarning profinetController,
			AllDisabledDisplayController allDisabledDisplayController) {
		this.profibusEnabledListenable = profibusEnabledListenable;
		this.profinetEnabledListenable = profinetEnabledListenable;
		this.profibusController = profibusController;
		this.profinetController = profinetController;
		this.allDisabledDisplayController = allDisabledDisplayController;
		// Both start false, and a controller is chosen only when an enable event arrives.
		this.profibusEnabled = false;
		this.profinetEnabled = false;
	}
	
	/**
	 * Set the Language-pack for i18n support
	 * @param i18n - the new II18N Element
	 */
	public void updateI18N(II18N i18n) {
		profibusController.updateI18N(i18n);
		profinetController.updateI18N(i18n);
		allDisabledDisplayController.updateI18N(i18n);
	}
	
	/**
	 * Switches to the display controller matching the enabled networks
	 */
	private void actualize() {
		// The old controller is disconnected before the new one connects, so only one has
		// listeners at a time. An unchanged choice is disconnected and connected again, which
		// repaints the label.
		if(currentDisplayController!=null) {
			currentDisplayController.disconnect();
		}
		
		// Profibus has priority: when both networks are enabled, only the Profibus state is shown.
		if(profibusEnabled) {
			currentDisplayController = profibusController;
		} else if(profinetEnabled) {
			currentDisplayController = profinetController;
		} else {
			currentDisplayController = allDisabledDisplayController;
		}
		
		currentDisplayController.connect();
	}
	
	/**
	 * Used to re-subscribe the listener ti the networks Listenable
	 */
	public void reconnect() {
		// This only subscribes; a controller is connected only when one of these Listenables
		// reports a value.
		profibusEnabledListenable.addListener(profibusEnabledListener);
		
		profinetEnabledListenable.addListener(profinetEnabledListener);
	}
	
	/**
	 * Used to unsubscribe the listeners from the networks Listenable
	 * The currentDisplayController is called to disconnect
	 */
	public void disconnect() {
		profibusEnabledListenable.removeListener(profibusEnabledListener);
		
		profinetEnabledListenable.removeListener(profinetEnabledListener);
		
		// currentDisplayController is kept here, and the next enable event selects a controller
		// again.
		if(currentDisplayController!=null) {
			currentDisplayController.disconnect();
		}
	}
}
