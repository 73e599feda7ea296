package de.melvelor.register.modeladministration.instance;

import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.loosecoupling.value.ValueProvider;

/**
 * Access to the instances of one model element and to its value converters.
 *
 * @param <T>
 *            the model element's value type
 */
public interface InstanceAccess<T> {

	/**
	 * The instance of a model element that has only one.
	 */
	public ValueProvider<T> getUniqueInstance();

	/**
	 * The instance registered for the given key, or null.
	 */
	public ValueProvider<T> getInstanceByKey(Object key);

	/**
	 * The converter whose target type is the given one, or null.
	 */
	public <X> ValueConverter<T, X> getConverterToTargetType(Class<X> targetType);

}
