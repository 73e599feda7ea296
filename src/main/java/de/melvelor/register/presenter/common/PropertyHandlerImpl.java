/*
 * Presents a group of per-unit properties as one Property by forwarding every call to a
 * PropertyHandlerDelegate. setValue writes to each selected property, and the value,
 * enabled-supported and tristate listenables come from the delegate's merged view of the
 * selection.
 */
package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.Property;

import org.apache.log4j.Logger;

public class PropertyHandlerImpl<T> implements PropertyHandler<T>{

	private static final Logger log = Logger.getLogger(PropertyHandlerImpl.class);
	
	private final PropertyHandlerDelegate<T, Property<T>> propertyHandlerDelegate;
	

	public PropertyHandlerImpl(PropertyHandlerDelegate<T, Property<T>> propertyHandlerDelegate) {
		this.propertyHandlerDelegate = propertyHandlerDelegate;
	}

	@Override
	public void setValue(T value) throws Exception {
		// If a selected property throws, the properties before it in the selection keep the new
		// value.
		this.propertyHandlerDelegate.setValue(value);		
	}

	@Override
	public Listenable<T> getValueListenable() {
		return this.propertyHandlerDelegate.getValueListenable();
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		// The delegate picks this listenable from the current selection on each call; with nothing
		// selected it is null.
		return propertyHandlerDelegate.getEnabledSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIsTristateListenable() {
		return propertyHandlerDelegate.getIsTristateListenable();
	}

	@Override
	public void removeListeners() {
		this.propertyHandlerDelegate.removeListeners();
	}	

	
}
