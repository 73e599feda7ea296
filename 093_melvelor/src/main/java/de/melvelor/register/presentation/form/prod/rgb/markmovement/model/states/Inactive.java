package de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovement;

/**
 * initial State for the controller of the markmovement
 * the state holds a Listenable of EnabledSupported
 * this is possibly set from outside
 * 
 * 
 */
public class Inactive extends AbstractState {

	/**
	 * Stored as given and handed to the observer through onInactiveStart; this state never writes
	 * to it.
	 */
	private final Listenable<EnabledSupported> enabledSupportedListenable;

	/**
	 * Konstruktor, nur vom Fabrik-Konstruktur anwendbar.
	 * 
	 * @param newEnabledSupportedListenable
	 *            from outside
	 */
	Inactive(Listenable<EnabledSupported> newEnabledSupportedListenable) {
		this.enabledSupportedListenable = newEnabledSupportedListenable;
	}

	/**
	 * Getter for the given enabledSupported Listenable
	 * 
	 * @return listenable
	 */

	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return this.enabledSupportedListenable;
	}

	@Override
	public void notifyAboutStart(MarkMovement markMovement) {
		// The observer attaches its listeners here and must detach them in onInactiveEnd.
		markMovement.onInactiveStart(this);
	}

	@Override
	public void notifyAboutEnd(MarkMovement markMovement) {
		markMovement.onInactiveEnd(this);
	}

	@Override
	public String toString() {
		return Inactive.class.getSimpleName();
	}

}
