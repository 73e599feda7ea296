/*
 * Offers one EKR's servo-center mode switch as a parameterless machine command. A listener
 * registered in the constructor keeps the last reported EKR mode and recomputes the command's
 * enabled/supported value on every change. execute sends the servo-center request through the
 * connectivity object, but only while the command is enabled. dispose must be called to remove the
 * mode listener.
 */
package de.melvelor.register.machine.component.ekr.impl.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupportedCreator;
import de.melvelor.register.machine.component.ekr.api.Feedback.EKRMode;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRConnectivity;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

public class ServoCenterCommand extends AbstractCommand implements NoParameterCommand {

	private static final Logger logger = Logger.getLogger(ServoCenterCommand.class);
	private final int ekrIndex;
	private final boolean supported;
	private final Listenable<EKRMode> ekrModeListenable;
	private final EKRConnectivity ekrConnectivity;
	/**
	 * Last mode delivered by the listener; it is null until the first delivery, which keeps the
	 * command disabled.
	 */
	private EKRMode currentEkrMode;

	private final Listenable.Listener<EKRMode> ekrModeListener = new Listenable.Listener<EKRMode>() {

		@Override
		public void changed(EKRMode ekrMode) {
			ServoCenterCommand.this.currentEkrMode = ekrMode;
			actualizeEnabledSupported();
		}
	};

	public ServoCenterCommand(int ekrIndex, boolean supported, Listenable<EKRMode> ekrModeListenable, EKRConnectivity ekrConnectivity) {
		this.ekrIndex = ekrIndex;
		this.supported = supported;
		this.ekrModeListenable = ekrModeListenable;
		this.ekrConnectivity = ekrConnectivity;
		// The listener is registered before the first recalculation so that every later mode
		// change updates the enabled state; dispose undoes the registration.
		this.ekrModeListenable.addListener(ekrModeListener);
		actualizeEnabledSupported();
	}

	// enabled only while a mode is known and it is not already servo center
	private void actualizeEnabledSupported() {
		boolean enabled = (currentEkrMode != null) && !(currentEkrMode.equals(EKRMode.SERVO_CENTER));
		// The supported flag given at construction is passed through unchanged; only enabled
		// varies with the mode.
		super.changeableEnabledSupported.change(EnabledSupportedCreator.create(supported, enabled));
	}

	public void execute() throws MachineException {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " executed, command is " + super.listenableEnabledSupported.readAdmitNullValue());
		}
		// When disabled, for example with no mode yet or already in servo center, the call returns
		// without doing anything and without an exception.
		if (super.isEnabled()) {
			try {
				ekrConnectivity.setServoCenterMode();
			} catch (ConnectivityException exception) {
				// The connectivity failure is wrapped so callers only have to handle
				// MachineException.
				throw new MachineException(exception);
			}
		}
	}

	public void dispose() {
		ekrModeListenable.removeListener(ekrModeListener);
	}

	@Override
	public String toString() {
		return ServoCenterCommand.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}
