package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

/**
 * A generic property to be set, to be read and to be administrated by listeners
 * @param <T> Type of the property
 */
public interface AbstractProperty<T> {

	/**
	 * Sets the property
	 * @param value the value to set
	 * @throws Exception if the value set isn't valid (an Exception should have the reason, see {@link Exception#getMessage()}) 
	 */
	void setValue(T value) throws Exception;

	/**
	 * @return the listenable to register a listener
	 */
	Listenable<T> getValueListenable();

	/**
	 * @return a listenable to get notified if the state of the enabled-supported changes
	 */
	Listenable<EnabledSupported> getEnabledSupportedListenable();
	
}
