/*
 * A property backed by a delegate. Construction publishes the delegate's current value, and each
 * setValue writes the delegate first, then notifies listeners.
 */
package de.melvelor.loosecoupling.property.util;

class PropertyDecorator<T> extends DecoratorForProperties<T> implements Property<T> {

	private final PropertyDelegate<T> propertyDelegate;
	
	PropertyDecorator(String aValueIdentifier, PropertyDelegate<T> aPropertyDelegate) throws Exception {
		super(aValueIdentifier);
		propertyDelegate = aPropertyDelegate;
		super.setValue(propertyDelegate.getValue());
	}

	@Override
	public void setValue(T aValue) throws Exception {
		propertyDelegate.setValue(aValue);
		super.setValue(aValue);
	}
	
}
