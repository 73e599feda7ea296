package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.business.common.item.api.ItemNumber;
import de.melvelor.register.presentation.common.multiselection.api.ItemLongTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

/**
 * Long item spread over the selected entities; all behaviour comes from
 * ItemNumberTristateableImpl.
 */
public class ItemLongTristateableImpl<TEntity>  extends ItemNumberTristateableImpl<TEntity, Long> implements ItemLongTristateable {

	public ItemLongTristateableImpl(String identifier, MultiSelectionModel<TEntity> multiSelectionModel, TristateableLazyLoader<ItemNumber<Long>, TEntity> tristateableLazyLoader) {
		super(identifier, multiSelectionModel, tristateableLazyLoader);

	}


}
