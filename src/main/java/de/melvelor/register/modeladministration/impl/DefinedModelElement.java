/*
 * Stores everything registered for one model element and hands it back. The write side
 * (ModelElementDefinition) fills the fields and maps; the read side (InstanceAccess) and the
 * package-private getters used by Administration read them. Every instance, unique or keyed, gets
 * its components in one identity map, which lets Administration find an instance's editing
 * components without knowing its key. Nothing is validated, and a later registration replaces an
 * earlier one.
 */
package de.melvelor.register.modeladministration.impl;

import de.melvelor.loosecoupling.selectable.Dependencies;
import de.melvelor.loosecoupling.selectable.DomainProvider;
import de.melvelor.loosecoupling.selectable.SelectableDomainProvider;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.registry.ModelElementDefinition;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One model element as the {@link Administration} keeps it: what the model implementation
 * defined for it, read back through {@link InstanceAccess}.
 */
class DefinedModelElement<T> implements ModelElementDefinition<T>, InstanceAccess<T> {

	/**
	 * The components that belong to one instance.
	 */
	static class InstanceComponents<T> {
		/**
		 * Any of the three may be null when the instance lacks that role.
		 */
		final DomainProvider<T> domainProvider;
		final SelectableDomainProvider<T> selectableDomainProvider;
		final SelectionFacility<T> selectionFacility;

		InstanceComponents(DomainProvider<T> domainProvider, SelectableDomainProvider<T> selectableDomainProvider,
				SelectionFacility<T> selectionFacility) {
			this.domainProvider = domainProvider;
			this.selectableDomainProvider = selectableDomainProvider;
			this.selectionFacility = selectionFacility;
		}
	}

	/**
	 * Stays null until setDependencies is called, and Administration passes that null on.
	 */
	private Dependencies<T> dependencies;
	/**
	 * Only the last addUniqueInstance call is kept here, but the components of earlier ones stay
	 * in the identity map.
	 */
	private ValueProvider<T> uniqueInstance;
	/**
	 * Keeps keys in insertion order; a repeated key replaces its instance, while the old
	 * instance's components remain in mapInstanceToComponents.
	 */
	private final Map<Object, ValueProvider<T>> mapKeyToInstance = new LinkedHashMap<Object, ValueProvider<T>>();
	/**
	 * Matches by identity, not equals, so two equal value providers stay two separate entries.
	 */
	private final Map<ValueProvider<T>, InstanceComponents<T>> mapInstanceToComponents =
		new IdentityHashMap<ValueProvider<T>, InstanceComponents<T>>();
	/**
	 * A list, so several converters may share one target type; the lookup returns the one added
	 * first.
	 */
	private final List<ValueConverter<T, ?>> valueConverters = new ArrayList<ValueConverter<T, ?>>();

	@Override
	public void setDependencies(Dependencies<T> dependencies) {
		this.dependencies = dependencies;
	}

	@Override
	public void addValueConverter(ValueConverter<T, ?> valueConverter) {
		this.valueConverters.add(valueConverter);
	}

	@Override
	public void addUniqueInstance(ValueProvider<T> instance, DomainProvider<T> domainProvider,
			SelectableDomainProvider<T> selectableDomainProvider, SelectionFacility<T> selectionFacility) {
		this.uniqueInstance = instance;
		this.mapInstanceToComponents.put(instance,
				new InstanceComponents<T>(domainProvider, selectableDomainProvider, selectionFacility));
	}

	@Override
	public void addInstanceForKey(Object key, ValueProvider<T> instance, DomainProvider<T> domainProvider,
			SelectableDomainProvider<T> selectableDomainProvider, SelectionFacility<T> selectionFacility) {
		this.mapKeyToInstance.put(key, instance);
		this.mapInstanceToComponents.put(instance,
				new InstanceComponents<T>(domainProvider, selectableDomainProvider, selectionFacility));
	}

	@Override
	public ValueProvider<T> getUniqueInstance() {
		return this.uniqueInstance;
	}

	@Override
	public ValueProvider<T> getInstanceByKey(Object key) {
		return this.mapKeyToInstance.get(key);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <X> ValueConverter<T, X> getConverterToTargetType(Class<X> targetType) {
		// Target types are compared with equals, so a converter to Integer.class is not found when
		// asking for int.class or Number.class.
		for (ValueConverter<T, ?> valueConverter : this.valueConverters) {
			if (targetType.equals(valueConverter.getTargetType())) {
				return (ValueConverter<T, X>) valueConverter;
			}
		}
		return null;
	}

	Dependencies<T> getDependencies() {
		return this.dependencies;
	}

	/**
	 * Null if the instance is none of this model element.
	 */
	InstanceComponents<T> getComponentsOfInstance(ValueProvider<?> instance) {
		// Takes a provider of any type so Administration can ask every definition in turn; a miss
		// gives null.
		return this.mapInstanceToComponents.get(instance);
	}

}
