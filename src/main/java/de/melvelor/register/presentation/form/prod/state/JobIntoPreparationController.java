/*
 * Binds a button to delivering the production job into preparation. The deliverer's
 * enabled-support property decides whether the button is visible and enabled. A click calls
 * deliver, and any exception is logged and shown in a dialog. reconnect and disconnect attach and
 * detach both listeners, reusing the same field instances so removal matches what was added.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.production.ProductionJobIntoPreparationDeliverer;
import de.melvelor.touch.EButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Connects a button to delivering the production job into preparation.
 */
class JobIntoPreparationController {
	private static final Logger logger = Logger.getLogger(JobIntoPreparationController.class.getName());

	private final EButton button;
	private final ProductionJobIntoPreparationDeliverer jobIntoPreparationDeliverer;

	private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		public void changed(de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported enabledSupported) {
			// NOT_SUPPORTED hides the button and ENABLED shows and enables it. Any other value
			// leaves the button visible but disabled.
			button.setVisible(!(enabledSupported.equals(EnabledSupported.NOT_SUPPORTED)));
			button.setEnabled(enabledSupported.equals(EnabledSupported.ENABLED));
		};
	};

	private final ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			try {
				jobIntoPreparationDeliverer.deliver();
			} catch (Exception exception) {
				logger.error("", exception);
				DialogFactory.showExceptionMessageDialog("Error", "Caught exception", exception);
			}
		}
	};

	public JobIntoPreparationController(
			EButton button,
			ProductionJobIntoPreparationDeliverer jobIntoPreparationDeliverer
	) {
		this.button = button;
		this.jobIntoPreparationDeliverer = jobIntoPreparationDeliverer;
	}

	Listenable.Listener<EnabledSupported> getEnabledSupportedListener() {
		return enabledSupportedListener;
	}

	ActionListener getActionListener() {
		return actionListener;
	}

	/**
	 * Each call adds both listeners again, so it must alternate with disconnect to avoid duplicate
	 * registrations.
	 */
	void reconnect() {
		jobIntoPreparationDeliverer.getEnabledSupportedListenable().addListener(enabledSupportedListener);
		button.addActionListener(actionListener);
	}

	void disconnect() {
		// Removal relies on the same listener instances that reconnect registered.
		button.removeActionListener(actionListener);
		jobIntoPreparationDeliverer.getEnabledSupportedListenable().removeListener(enabledSupportedListener);
	}
}
