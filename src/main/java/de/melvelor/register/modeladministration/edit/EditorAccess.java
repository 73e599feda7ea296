/*
 * Looks up what a form needs to edit one model element instance: its selection facility, its
 * domain provider and its selectable domain provider. The two provider methods let the caller name
 * the concrete provider type it expects.
 */
package de.melvelor.register.modeladministration.edit;

import de.melvelor.loosecoupling.selectable.DomainProvider;
import de.melvelor.loosecoupling.selectable.SelectableDomainProvider;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueProvider;

/**
 * Gives, for an instance of a model element, what is needed to edit it: its domain, its
 * selectable domain and the facility to select a new value.
 */
public interface EditorAccess {

	/**
	 * Gives the facility through which a new value is selected for this instance.
	 */
	public <T> SelectionFacility<T> getSelectionFacilityForModelElementInstance(ValueProvider<T> instance);

	/**
	 * The kind of domain (enumeration or range) is the one the model element was defined with.
	 */
	public <T, P extends DomainProvider<T>> P getDomainProviderForModelElementInstance(ValueProvider<T> instance);

	/**
	 * The kind of selectable domain (enumeration or range) is the one the model element was
	 * defined with.
	 */
	public <T, P extends SelectableDomainProvider<T>> P getSelectableDomainProviderForModelElementInstance(
			ValueProvider<T> instance);

}
