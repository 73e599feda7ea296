package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

/**
 * Diese Klasse erlaubt das Umschalten des Reglermodus nur, 
 * wenn sich der Antrieb nicht bewegt.
 *
 */
public class ToggleControllerModeRestrictor extends AbstractCommand implements
		NoParameterCommand, Listenable.Listener<EnabledSupported> {
	
	
	/**
	 * Eigentliches Kommando, welches bei aktivierter Bedingung ausgelost wird.
	 */
	protected final NoParameterCommand toggleControllerModeDelegate;
	
	
	/**
	 * Enabled des Delegates.
	 */
	private EnabledSupported enabledSupportedDelegate;
	
	/**
	 * Bildet Zustandsaenderungen eines Pu ab.
	 */
	protected final Listenable.Listener<Motion> motionListener;
	/**
	 * Getter fuer motionListener.
	 * @return the motionListener
	 */
	public Listenable.Listener<Motion> getMotionListener() {
		return motionListener;
	}


	/**
	 * Gibt an, ob der Antrieb gerade einen Bewegungsbefehl ausführt.
	 */
	protected boolean moving = false;
	

	/**
	 * ENABLED only when the delegate is ENABLED and the drive is not moving. Before the first
	 * delegate event the field is null, which yields NOT_ENABLED. NOT_SUPPORTED passes through
	 * unchanged.
	 */
	private void update() {
		changeableEnabledSupported.change(
				!EnabledSupported.NOT_SUPPORTED.equals(enabledSupportedDelegate) ? 
						(EnabledSupported.ENABLED.equals(enabledSupportedDelegate) && !moving
				? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED)
				: EnabledSupported.NOT_SUPPORTED
				);
	}
	

	@Override
	public void execute() throws MachineException {
		// Forwards regardless of moving; the restriction appears only in the published state.
		toggleControllerModeDelegate.execute();
	}

	@Override
	public void changed(EnabledSupported property) {
		enabledSupportedDelegate = property;
		update();
	}

	
	
	/**
	 * Konstruktor.
	 */
	public ToggleControllerModeRestrictor(
			NoParameterCommand toggleControllerModeDelegate){
		this.toggleControllerModeDelegate = toggleControllerModeDelegate;
		
		// Created once and kept final, so the same instance can be added and later removed.
		motionListener = new Listenable.Listener<Motion>() {
			@Override
			public void changed(Motion property) {
				// moving starts false, so before any motion event only the delegate state decides.
				moving = property.isProcessingMotionCommand();
				update();
			}
		};
		
	}


	
	
}
