package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.OptionsProperty;

/**
 * A helper class which handles a Property<T> in the Presenter.
 *
 */
public interface OptionsPropertyHandler<T> extends OptionsProperty<T>{
	/**
	 * A Listener which will be notified when one of the Propeties in the list is tristate. The value will be true, if the Property is tristate. The value will be false, if the Property is not tristate.
	 */
	public Listenable<Boolean> getIsTristateListenable();
	
	/**
	 * A helper method to remove all Listeners from its Properties
	 */
	public void removeListeners();
}
