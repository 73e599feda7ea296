/*
 * Write side of a model element's registration. The model implementation calls these methods to
 * record instances with their editing components, value converters and the dependencies object. An
 * element is registered either with one unique instance or with one instance per key, and each
 * instance carries its own domain provider, selectable domain provider and selection facility,
 * which later lookups return for that instance.
 */
package de.melvelor.register.modeladministration.registry;

import de.melvelor.loosecoupling.selectable.Dependencies;
import de.melvelor.loosecoupling.selectable.DomainProvider;
import de.melvelor.loosecoupling.selectable.SelectableDomainProvider;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.loosecoupling.value.ValueProvider;

/**
 * Takes up all components of one model element: its instances (each with the domain provider,
 * selectable domain provider and selection facility that belong to it), its value converters and
 * the object through which its dependencies are fed.
 *
 * @param <T>
 *            the model element's value type
 */
public interface ModelElementDefinition<T> {

	/**
	 * The object that the dependencies access later returns for this model element.
	 */
	public void setDependencies(Dependencies<T> dependencies);

	/**
	 * A converter is later found by its {@link ValueConverter#getTargetType() target type}.
	 */
	public void addValueConverter(ValueConverter<T, ?> valueConverter);

	/**
	 * For a model element having one instance only. Roles the instance has not may be null.
	 */
	public void addUniqueInstance(ValueProvider<T> instance, DomainProvider<T> domainProvider,
			SelectableDomainProvider<T> selectableDomainProvider, SelectionFacility<T> selectionFacility);

	/**
	 * For a model element having one instance per key (e.g. per machine unit). Roles the instance
	 * has not may be null.
	 */
	public void addInstanceForKey(Object key, ValueProvider<T> instance, DomainProvider<T> domainProvider,
			SelectableDomainProvider<T> selectableDomainProvider, SelectionFacility<T> selectionFacility);

}
