/*
 * Handles a String item across the entities of a multi-selection by passing the identifier,
 * selection model and loader to the generic tristate base class, typed on ItemString and String.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.presentation.common.multiselection.api.ItemStringTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

/**
 * Die Klasse dient zur Verwaltung eines String-Wertes der mehrerer Elemente.
 */
public class ItemStringTristateableImpl<TEntity> extends ItemCommonTristateableImpl<ItemString, String, TEntity>
		implements ItemStringTristateable {

	/**
	 * Konstruktor
	 */
	public ItemStringTristateableImpl(final String aIdentifier, final MultiSelectionModel<TEntity> aMultiSelectionModel,
			final TristateableLazyLoader<ItemString, TEntity> aTristateableLazyLoader) {

		// Keeps no fields of its own; the selection model and loader stay with the base class.
		super(aIdentifier, aMultiSelectionModel, aTristateableLazyLoader);
	}

	public int getMaxLength() {

		// TODO getMaxLength
		return 0;
	}

}
