/*
 * Registers a ToggleControllerModeRestrictor on the wrapped toggle command's enabled/supported
 * listenable, and registers the restrictor's motion listener on a Motion listenable. disconnect
 * removes both.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

public class ToggleControllerModeMotionConnector implements RestrictorConnector {

	private final Listenable<Motion> motionListenable;
	private final NoParameterCommand toggleControllerModeDelegate;
	private final ToggleControllerModeRestrictor toggleControllerModeRestrictor;

	public ToggleControllerModeMotionConnector(
			Listenable<Motion> motionListenable,
			NoParameterCommand toggleControllerModeDelegate,
			ToggleControllerModeRestrictor toggleControllerModeRestrictor) {
		this.motionListenable = motionListenable;
		this.toggleControllerModeDelegate = toggleControllerModeDelegate;
		this.toggleControllerModeRestrictor = toggleControllerModeRestrictor;

	}

	@Override
	public void connect() {
		// Both inputs matter. Without the delegate state the restrictor stays NOT_ENABLED, and
		// without motion updates its moving flag stays false, so motion never blocks the toggle.
		toggleControllerModeDelegate.getEnabledSupportedListenable().addListener(
				toggleControllerModeRestrictor);
		motionListenable.addListener(toggleControllerModeRestrictor
				.getMotionListener());
	}

	@Override
	public void disconnect() {
		toggleControllerModeDelegate.getEnabledSupportedListenable().removeListener(
				toggleControllerModeRestrictor);
		// getMotionListener returns a final field, so this removes the very listener that connect
		// added.
		motionListenable.removeListener(toggleControllerModeRestrictor
				.getMotionListener());
	}

}
