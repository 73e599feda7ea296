/*
 * Attaches a ToggleControllerModeRestrictor to the toggle command's EnabledSupported listenable
 * and to the PU's motion status. The restrictor reports ENABLED only while the delegate is ENABLED
 * and the drive is not processing a motion command. For example, a delegate that is ENABLED with
 * moving set to true gives NOT_ENABLED. NOT_SUPPORTED from the delegate passes through unchanged.
 */
package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

/**
 * Verbindet das Kommando zum Umschalten des Reglermodus mit dem Pu
 * entsprechend seines Antriebsstatus.
 *
 */
public class ToggleControllerModeMotionConnector implements RestrictorConnector{
	
	private final Listenable<Motion> motionListenable;
	private final NoParameterCommand toggleControllerModeDelegate;
	private final ToggleControllerModeRestrictor toggleControllerModeRestrictor;
	
	
	/**
	 * Constructor.
	 * 
	 * @param motionListenable Antriebsstatus des Pu.
	 * 
	 * @param toggleControllerModeDelegate Kommando, dessen Funktionalität 
	 * 		durch das Delegate implementiert wird.
	 * 
	 * @param toggleControllerModeRestrictor 
	 * 		Einschraenkung des Kommandos.
	 */
	public ToggleControllerModeMotionConnector(
			Listenable<Motion> motionListenable,
			NoParameterCommand toggleControllerModeDelegate,
			ToggleControllerModeRestrictor toggleControllerModeRestrictor){
		this.motionListenable = motionListenable;
		this.toggleControllerModeDelegate = toggleControllerModeDelegate;
		this.toggleControllerModeRestrictor = toggleControllerModeRestrictor;
	}
	

	@Override
	public void connect() {
        // Each delegate state change makes the restrictor recompute its own enabled state.
        toggleControllerModeDelegate.getEnabledSupportedListenable().addListener(toggleControllerModeRestrictor);
        // The motion listener is a final field created in the restrictor's constructor, so this
        // and disconnect refer to the same instance.
        motionListenable.addListener(toggleControllerModeRestrictor.getMotionListener());
	}

	@Override
	public void disconnect() {
        // Both removals undo connect. Without them, motion events would keep changing the
        // restrictor's state.
        toggleControllerModeDelegate.getEnabledSupportedListenable().removeListener(toggleControllerModeRestrictor);
        motionListenable.removeListener(toggleControllerModeRestrictor.getMotionListener());
	}

}
