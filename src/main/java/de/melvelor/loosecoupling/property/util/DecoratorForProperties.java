/*
 * Base for property decorators. It holds a value manager named by the identifier and an
 * enabled/supported manager named with an "-enabledSupported" suffix. setValue here only publishes
 * to value listeners; subclasses first write the delegate or validate, then call it.
 */
package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

class DecoratorForProperties<T> {

	private final String valueIdentifier;
	
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
	
	private final DefaultPropertyManager<T> valuePropertyManager;

	DecoratorForProperties(String aValueIdentifier) {
		valueIdentifier = aValueIdentifier;
		enabledSupportedPropertyManager = new DefaultPropertyManager<>(aValueIdentifier + "-enabledSupported");
		valuePropertyManager = new DefaultPropertyManager<>(valueIdentifier);
		// Because the state is set now, a listener added later is called at once with ENABLED
		// instead of receiving the initial state.
		enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.ENABLED);
	}
	
	public void setValue(T aValue) throws Exception {
		valuePropertyManager.getChangeable().change(aValue);
	}

	public Listenable<T> getValueListenable() {
		return valuePropertyManager.getListenable();
	}

	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return enabledSupportedPropertyManager.getListenable();
	}
	
	@Override
	public String toString() {
		return valueIdentifier;
	}
	
}
