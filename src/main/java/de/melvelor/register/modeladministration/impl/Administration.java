/*
 * Keeps one DefinedModelElement per model element class and serves all four access interfaces from
 * that single map. The model implementation first fills the definitions through
 * getModelElementDefinition. The read accessors only look up, and give null for classes never
 * defined, so they are useful only after registration. Lookups by instance scan every definition
 * for that object, and the typed getters cast unchecked to the type the caller asks for.
 */
package de.melvelor.register.modeladministration.impl;

import de.melvelor.loosecoupling.selectable.Dependencies;
import de.melvelor.loosecoupling.selectable.DomainProvider;
import de.melvelor.loosecoupling.selectable.SelectableDomainProvider;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.modeladministration.dependency.DependenciesAccess;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.modeladministration.registry.ModelElementDefinition;
import de.melvelor.register.modeladministration.registry.Registry;

import java.util.HashMap;
import java.util.Map;

/**
 * Administrates the model elements of one job context. The model implementation defines them
 * through the {@link Registry}; the job, its glue and the forms read and edit them through the
 * other three accesses.
 */
public class Administration implements Registry, ModelElementAccess, EditorAccess, DependenciesAccess {

	/**
	 * Keyed by the model element's class and filled only by getModelElementDefinition, so its keys
	 * are exactly the elements ever requested for definition; as a HashMap it is scanned in no
	 * fixed order.
	 */
	private final Map<Class<?>, DefinedModelElement<?>> mapModelElementToDefinition =
		new HashMap<Class<?>, DefinedModelElement<?>>();

	/**
	 * Creates the definition on the first request for the model element.
	 */
	@Override
	public <T> ModelElementDefinition<T> getModelElementDefinition(Class<T> modelElement) {
		// The lookup comes first so that a second request returns the same definition and keeps
		// what was already registered in it.
		DefinedModelElement<T> definition = getDefinedModelElement(modelElement);
		if (definition == null) {
			definition = new DefinedModelElement<T>();
			this.mapModelElementToDefinition.put(modelElement, definition);
		}
		return definition;
	}

	@Override
	public <T> InstanceAccess<T> getInstanceAccessForModelElement(Class<T> modelElement) {
		// Creates nothing: for a never-defined element this gives null rather than an empty
		// definition.
		return getDefinedModelElement(modelElement);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <D extends Dependencies<?>> D getDependenciesForModelElement(Class<?> modelElement) {
		// Null for an element never defined, and also null when the element is defined but
		// setDependencies was never called on it.
		DefinedModelElement<?> definition = this.mapModelElementToDefinition.get(modelElement);
		if (definition == null) {
			return null;
		}
		// The cast to D is not checked at run time because of erasure, so a D that doesn't match
		// fails with a ClassCastException only where the caller assigns the result.
		return (D) definition.getDependencies();
	}

	@Override
	public <T> SelectionFacility<T> getSelectionFacilityForModelElementInstance(ValueProvider<T> instance) {
		DefinedModelElement.InstanceComponents<T> components = getComponentsOfInstance(instance);
		// Null both when no definition holds the instance and when the instance was registered
		// with a null facility.
		return (components == null) ? null : components.selectionFacility;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T, P extends DomainProvider<T>> P getDomainProviderForModelElementInstance(ValueProvider<T> instance) {
		DefinedModelElement.InstanceComponents<T> components = getComponentsOfInstance(instance);
		// The same double meaning of null holds here; the cast to P is unchecked, like the one for
		// dependencies.
		return (components == null) ? null : (P) components.domainProvider;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T, P extends SelectableDomainProvider<T>> P getSelectableDomainProviderForModelElementInstance(
			ValueProvider<T> instance) {
		DefinedModelElement.InstanceComponents<T> components = getComponentsOfInstance(instance);
		return (components == null) ? null : (P) components.selectableDomainProvider;
	}

	@SuppressWarnings("unchecked")
	private <T> DefinedModelElement<T> getDefinedModelElement(Class<T> modelElement) {
		// The cast holds because getModelElementDefinition only ever puts a DefinedModelElement<T>
		// under its own Class<T>.
		return (DefinedModelElement<T>) this.mapModelElementToDefinition.get(modelElement);
	}

	/**
	 * Looks the instance up in every defined model element; null if none holds it.
	 */
	@SuppressWarnings("unchecked")
	private <T> DefinedModelElement.InstanceComponents<T> getComponentsOfInstance(ValueProvider<T> instance) {
		// Linear over all definitions; each one matches by identity, so an equal but distinct
		// provider object is not found, and the first definition holding the instance wins.
		for (DefinedModelElement<?> definition : this.mapModelElementToDefinition.values()) {
			DefinedModelElement.InstanceComponents<?> components = definition.getComponentsOfInstance(instance);
			if (components != null) {
				return (DefinedModelElement.InstanceComponents<T>) components;
			}
		}
		return null;
	}

}
