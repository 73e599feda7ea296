package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.Property;

/**
 * A helper class which handles a Property<T> in the presenter.
 *
 */
public interface PropertyHandler<T> extends Property<T>{
	
	/**
	 * A Listener which will be notified when one of the properties in the list is tristate. The value will be true, if the property is tristate. The value will be false, if the property is not tristate.
	 */
	public Listenable<Boolean> getIsTristateListenable();
	
	/**
	 * A helper method to remove all listeners from its properties
	 */
	public void removeListeners();
	
}
