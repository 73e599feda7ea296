/*
 * A property limited to a fixed set of options. setValue accepts only a member of that set, writes
 * it to the delegate and then notifies value listeners.
 */
package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Set;

class OptionsPropertyDecorator<T> extends DecoratorForProperties<T> implements OptionsProperty<T> {

	private PropertyDelegate<T> propertyDelegate;
	
	private DefaultPropertyManager<Set<T>> optionsPropertyManager;
	
	OptionsPropertyDecorator(String aValueIdentifier, PropertyDelegate<T> aPropertyDelegate, Set<T> aOptions) throws Exception {
		super(aValueIdentifier);
		propertyDelegate = aPropertyDelegate;
		optionsPropertyManager = new DefaultPropertyManager<>("OptionsPropertyManager");
		optionsPropertyManager.getChangeable().change(aOptions);
		// This calls the base setValue directly, so the delegate's current value is published
		// without the membership check.
		super.setValue(propertyDelegate.getValue());
	}
	
	@Override
	public Listenable<Set<T>> getOptionsListenable() {
		return optionsPropertyManager.getListenable();
	}

	@Override
	public void setValue(T value) throws Exception {
		// Membership uses the option Set's contains. For example, with options {A, B} and value C,
		// an exception naming the set is thrown, and the delegate and listeners stay untouched.
		if (optionsPropertyManager.getListenable().readAdmitNullValue().contains(value)) {
			propertyDelegate.setValue(value);
			super.setValue(value);
		} else {
			throw new Exception(super.toString() + " Bad Value for input "+value+" no such element in " + optionsPropertyManager.getListenable().readAdmitNullValue());
		}
	}

}
