package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.business.common.item.api.ItemNumber;
import de.melvelor.register.presentation.common.multiselection.api.ItemIntegerTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

/**
 * Integer item spread over the selected entities; all behaviour comes from
 * ItemNumberTristateableImpl.
 */
public class ItemIntegerTristateableImpl<TEntity>  extends ItemNumberTristateableImpl<TEntity, Integer> implements ItemIntegerTristateable {

	public ItemIntegerTristateableImpl(String identifier, MultiSelectionModel<TEntity> multiSelectionModel, TristateableLazyLoader<ItemNumber<Integer>, TEntity> tristateableLazyLoader) {
		super(identifier, multiSelectionModel, tristateableLazyLoader);

	}
}
